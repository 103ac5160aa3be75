/*
 * Stand-in for the camera bundle's media player screen (not in this program, and this machine has
 * no media decoders for it): it shows the message's title, date, media kind and address.
 */
package com.tuya.smart.video.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Date;

public class VideoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        TextView text = new TextView(this);
        text.setPadding(32, 32, 32, 32);
        text.setText(extras.getString("message_media_title") + "\n"
                + DateFormat.getDateTimeInstance().format(new Date(extras.getLong("message_media_date") * 1000L)) + "\n"
                + extras.getString("message_media_type") + "\n"
                + extras.getString("message_media_url"));
        setContentView(text);
    }
}
