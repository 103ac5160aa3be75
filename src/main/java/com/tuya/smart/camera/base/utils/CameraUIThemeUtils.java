/*
 * Holds one process-wide theme id in a static field, starting at light, and maps it to a style
 * resource for screens to apply.
 */
package com.tuya.smart.camera.base.utils;

/**
 * The camera screens' theme: 1 is the dark (old camera) theme, 2 the light one, which keeps the
 * activity's own theme. Screens pass the id on to the screens they open.
 */
public class CameraUIThemeUtils {
    public static final int THEME_DARK = 1;
    public static final int THEME_LIGHT = 2;
    /**
     * Shared by every camera screen; the last set call wins for all of them.
     */
    private static int sThemeId = THEME_LIGHT;

    public static int getCurrentThemeId() {
        return sThemeId;
    }

    public static void setCurrentThemeId(int themeId) {
        sThemeId = themeId;
    }

    /** The style to set, or 0 to keep the activity's theme. */
    public static int getCurrentThemeResId() {
        // Any id other than 1, unknown ones included, maps to 0 and keeps the activity's theme.
        return sThemeId == THEME_DARK ? com.tuya.smart.ipc.camera.ui.R.style.oldCameraTheme : 0;
    }
}
