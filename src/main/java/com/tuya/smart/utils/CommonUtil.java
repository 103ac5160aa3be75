package com.tuya.smart.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Window helpers the bundles' pages share: the system (status) bar colour.
 */
public final class CommonUtil {

    private CommonUtil() {
    }

    public static void initSystemBarColor(Activity activity, int color) {
        initSystemBarColor(activity, color, true, false);
    }

    /**
     * Colours the status bar; lightBar asks for dark icons on a light colour.
     */
    public static void initSystemBarColor(Activity activity, int color, boolean drawsBackground, boolean lightBar) {
        Window window = activity.getWindow();
        if (drawsBackground) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        window.setStatusBarColor(color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            flags = lightBar ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(flags);
        }
    }
}
