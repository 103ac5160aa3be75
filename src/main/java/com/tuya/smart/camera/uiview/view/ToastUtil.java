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

    /** A toast of the given length (Toast.LENGTH_*) at the given gravity. */
    public static void showToast(Context context, String message, int duration, int gravity) {
        android.widget.Toast toast = android.widget.Toast.makeText(context, message, duration);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }
}
