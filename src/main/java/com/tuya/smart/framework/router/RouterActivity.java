/*
 * Takes a route from an incoming intent, hands it to UrlRouter and closes without showing a screen
 * of its own.
 */
package com.tuya.smart.framework.router;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.tuya.smart.api.router.UrlRouter;

/**
 * The app's route entry for intents ("com.tuya.smart.action.router", as a notification's tap
 * sends them, and a pinned device shortcut's alias): it runs the route in "url" with the "params"
 * bundle (else the intent's extras) and closes.
 */
public class RouterActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        // A missing or empty "url" routes nothing, but the activity still closes.
        if (!TextUtils.isEmpty(url)) {
            Bundle params = getIntent().getBundleExtra("params");
            // an intent without "params" (a pinned shortcut's) hands on its own extras
            UrlRouter.execute(this, url, params != null ? params : getIntent().getExtras());
        }
        // Reached on every path, so this activity never stays on the back stack.
        finish();
    }
}
