/*
 * Keeps at most one toast on screen. Every short, long or placed toast goes through one
 * synchronized show that cancels the toast before it, and cancel clears the shared toast.
 */
package com.tuya.smart.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows one toast at a time: a new toast replaces the one showing.
 */
public class ToastUtil {
    /**
     * The toast last shown, or null before the first toast and after cancel.
     */
    private static Toast sToast;

    public static void shortToast(Context context, String message) {
        makeToast(context, message, Toast.LENGTH_SHORT);
    }

    public static void shortToast(Context context, int resId) {
        shortToast(context, context.getString(resId));
    }

    public static void showToast(Context context, String message) {
        makeToast(context, message, Toast.LENGTH_LONG);
    }

    public static void showToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }

    /** Shows the toast, placed, and hands it back. */
    public static Toast makeToast(Context context, String message, int duration, int gravity, int xOffset, int yOffset) {
        return show(context, message, duration, gravity, xOffset, yOffset, true);
    }

    private static void makeToast(Context context, String message, int duration) {
        // Gravity and offsets are ignored here, since placed is false and the toast keeps its
        // default place.
        show(context, message, duration, 0, 0, 0, false);
    }

    private static synchronized Toast show(Context context, String message, int duration, int gravity, int xOffset, int yOffset, boolean placed) {
        // Cancelling first is what makes a new toast replace the one showing instead of queuing
        // behind it.
        cancel();
        // The application context is passed, so the toast keeps no reference to the caller's
        // context.
        sToast = Toast.makeText(context.getApplicationContext(), message, duration);
        if (placed) {
            sToast.setGravity(gravity, xOffset, yOffset);
        }
        sToast.show();
        return sToast;
    }

    public static synchronized void cancel() {
        if (sToast != null) {
            sToast.cancel();
            sToast = null;
        }
    }
}
