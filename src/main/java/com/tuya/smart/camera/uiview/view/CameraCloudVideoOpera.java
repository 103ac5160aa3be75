/*
 * Holds one full-size download button that stays hidden until showDownloadView is called. Nothing
 * here hides it again or handles its click.
 */
package com.tuya.smart.camera.uiview.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tuya.smart.ipc.camera.ui.R;

/** The bar under the time bar while a span is chosen: its download button. */
public class CameraCloudVideoOpera extends FrameLayout {
    private final TextView download;

    public CameraCloudVideoOpera(Context context) {
        this(context, null);
    }

    public CameraCloudVideoOpera(Context context, AttributeSet attrs) {
        super(context, attrs);
        download = new TextView(context);
        // The id lets callers reach the button through getChildView and attach its click handler.
        download.setId(R.id.ll_cloud_download);
        download.setText(R.string.ipc_playback_download);
        download.setGravity(Gravity.CENTER);
        download.setTextColor(Color.WHITE);
        download.setBackgroundColor(0xFF1E88E5);
        download.setVisibility(GONE);
        // MATCH_PARENT in both directions makes the button fill the whole bar.
        addView(download, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public View getChildView(int id) {
        return findViewById(id);
    }

    public void showDownloadView() {
        download.setVisibility(VISIBLE);
    }
}
