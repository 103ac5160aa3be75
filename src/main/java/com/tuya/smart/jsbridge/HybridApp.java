/*
 * Opens the web container for its route, with the caller's bundle passed through as the page's
 * extras.
 */
package com.tuya.smart.jsbridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tuya.smart.api.module.ModuleApp;

/**
 * The web container's route "tuyaweb": a web page (its address in "Uri", its title in "Title")
 * in WebContainerActivity.
 */
public class HybridApp extends ModuleApp {
    @Override
    public void route(Context context, String url, Bundle bundle, int requestCode) {
        Intent intent = new Intent(context, WebContainerActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // A context that is not an activity has no task to join. The page starts in a new task and
        // no result comes back, whatever requestCode is.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (requestCode >= 0) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            // A negative requestCode starts the page without waiting for a result.
            context.startActivity(intent);
        }
    }
}
