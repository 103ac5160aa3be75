/*
 * A static facade that forwards every toast call to one shared, replaceable IToast, which starts
 * as DefaultToast.
 */
package com.tuya.tyutils.ui;

import android.content.Context;

public class TYToastUtil {


    private static IToast iToast = new DefaultToast();
    public static void setToast(IToast newToast) {
        // Ignoring null keeps the shared strategy non-null, so the show methods never dereference
        // null.
        if (newToast == null) {
            return ;
        }
        iToast = newToast;
    }

    public static void show(Context mActivity, String toastString) {
        iToast.show(mActivity, toastString);
    }

    public static void show(Context mActivity, String toastString, int duration) {
        iToast.show(mActivity, toastString, duration);
    }
}
