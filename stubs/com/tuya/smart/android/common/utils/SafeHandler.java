/*
 * Stand-in for the device-cloud SDK's handler: a Handler on the main looper (or a given one) that
 * hands messages to a callback.
 */
package com.tuya.smart.android.common.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SafeHandler extends Handler {
    public SafeHandler() {
        super(Looper.getMainLooper());
    }

    public SafeHandler(Looper looper) {
        super(looper);
    }

    public SafeHandler(Handler.Callback callback) {
        super(Looper.getMainLooper(), callback);
    }

    public SafeHandler(Context context, Handler.Callback callback) {
        super(context.getMainLooper(), callback);
    }

    public SafeHandler(Looper looper, Handler.Callback callback) {
        super(looper, callback);
    }

    /** Drops the messages still waiting, so nothing reaches a destroyed screen. */
    public void destroy() {
        removeCallbacksAndMessages(null);
    }
}
