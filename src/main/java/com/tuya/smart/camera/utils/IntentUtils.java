/*
 * Builds an explicit intent to the given screen, copies the bundle's extras into it, and starts it
 * in the way the context allows.
 */
package com.tuya.smart.camera.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/** Starts a camera screen with the route's extras. */
public class IntentUtils {

    /**
     * An activity with a positive request code waits for the screen's result; a context that is not
     * an activity starts it in a new task.
     */
    public static void startActivity(Context context, Bundle bundle, int requestCode, Class<? extends Activity> screen) {
        Intent intent = new Intent(context, screen);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (context instanceof Activity) {
            // A request code of 0 or below starts the screen without waiting for a result.
            if (requestCode > 0) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        } else {
            // A start from a context that is not an activity needs a new task; without this flag
            // Android refuses it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
