package com.tuya.smart.framework.router;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.api.router.UrlRouter;

/**
 * The app's route entry for intents ("com.tuya.smart.action.router", as a notification's tap
 * sends them): it runs the route in "url" with the "params" bundle and closes.
 */
public class RouterActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            UrlRouter.execute(this, url, getIntent().getBundleExtra("params"));
        }
        finish();
    }
}
