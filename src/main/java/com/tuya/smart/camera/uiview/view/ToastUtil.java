/*
 * Static toast helpers. The string and resource forms pass straight to the app's own toast
 * utility, and show() does the same on the application context. The last two forms build an
 * Android Toast here: one with an icon above its text, one placed by gravity.
 */
package com.tuya.smart.camera.uiview.view;

import android.content.Context;

/** The camera screens' short toasts (through the app's toast util). */
public class ToastUtil {
    public static void shortToast(Context context, String message) {
        com.tuya.smart.utils.ToastUtil.shortToast(context, message);
    }

    public static void shortToast(Context context, int resId) {
        com.tuya.smart.utils.ToastUtil.shortToast(context, resId);
    }

    public static void showToast(Context context, String message) {
        com.tuya.smart.utils.ToastUtil.showToast(context, message);
    }

    /** A toast on the application's context (for callers that hold none). */
    public static void show(String message) {
        showToast(com.tuya.smart.api.MicroContext.getApplication(), message);
    }

    public static void showToast(Context context, int resId) {
        com.tuya.smart.utils.ToastUtil.showToast(context, resId);
    }

    /** A toast with an icon (success, error or alert) above its word. */
    public static void showTipToast(Context context, int resId, int drawableId) {
        // makeText gives the toast its duration; its default view is then replaced by the text
        // view built below.
        android.widget.Toast toast = android.widget.Toast.makeText(context, resId, android.widget.Toast.LENGTH_SHORT);
        android.widget.TextView text = new android.widget.TextView(context);
        text.setText(resId);
        // The drawable goes in the top slot (the second of left, top, right, bottom), so the icon
        // sits above the text. A 0 in a slot means no drawable there.
        text.setCompoundDrawablesWithIntrinsicBounds(0, drawableId, 0, 0);
        toast.setView(text);
        toast.show();
    }

    /** A toast of the given length (Toast.LENGTH_*) at the given gravity. */
    public static void showToast(Context context, String message, int duration, int gravity) {
        android.widget.Toast toast = android.widget.Toast.makeText(context, message, duration);
        // Zero offsets put the toast exactly where the gravity points; Gravity.CENTER, for
        // example, puts it mid-screen.
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }
}
