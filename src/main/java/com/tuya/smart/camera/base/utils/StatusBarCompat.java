/*
 * Tints a screen's status bar: the window is first told to draw system bar backgrounds, without
 * which setStatusBarColor has no visible effect; a null activity is ignored.
 */
package com.tuya.smart.camera.base.utils;

import android.app.Activity;
import android.view.WindowManager;

/** Colours the status bar of a camera screen. */
public class StatusBarCompat {
    public static void setStatusBarColor(Activity activity, int color) {
        if (activity == null) {
            return;
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }
}
