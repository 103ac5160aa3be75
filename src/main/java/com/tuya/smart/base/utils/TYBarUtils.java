/*
 * Thin helpers over the activity window's status bar flags and the system status_bar_height dimen.
 */
package com.tuya.smart.base.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.View;

import com.tuya.smart.utils.CommonUtil;

/**
 * The status bar of a page: its colour, its icons' light mode, a see-through bar and its height.
 */
public final class TYBarUtils {

    private TYBarUtils() {
    }

    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }

    /** Light mode gives dark icons, for a light bar colour. */
    public static void setStatusBarLightMode(Activity activity, boolean isLight) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-status-bar bit is set or cleared; other visibility flags already on the
        // decor view are kept.
        decor.setSystemUiVisibility(isLight ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** The page draws under a see-through status bar. */
    public static void transparentStatusBar(Activity activity) {
        CommonUtil.initSystemBarColor(activity, Color.TRANSPARENT);
        View decor = activity.getWindow().getDecorView();
        // Adds layout-fullscreen and layout-stable so content lays out beneath the bar; the page
        // content then needs its own top inset, such as getStatusBarHeight.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the dimen is missing, so the height falls back to 0 instead
        // of throwing.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
