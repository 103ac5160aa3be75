/*
 * Records the chosen theme id in the shared static of CameraUIThemeUtils so that screens opened
 * afterwards read it. The listener variant brackets that write with onStart and onSuccess, both
 * called synchronously on the caller's thread before the method returns.
 */
package com.tuya.smart.camera.base.utils;

import android.content.Context;

import com.tuya.smart.camera.base.business.HBusiness;

/**
 * Gets a camera's settings screens ready to open: they open in the given theme. The listener
 * hears when it starts and when the screens may open.
 */
public final class CameraSettingThemeUtils {

    public interface OnGetCameraUIConfigListener {
        void onStart();

        void onSuccess();
    }

    private CameraSettingThemeUtils() {
    }

    /** The same, for a caller that does not wait. */
    public static void getCameraThemeUI(Context context, HBusiness business, String devId, int type, int theme) {
        CameraUIThemeUtils.setCurrentThemeId(theme);
    }

    /**
     * @param type  which screens are opened (2: the settings)
     * @param theme the theme id of {@link CameraUIThemeUtils}
     */
    public static void getCameraThemeUI(Context context, HBusiness business, String devId, int type, int theme,
                                        OnGetCameraUIConfigListener listener) {
        // The listener must not be null; onStart is called before anything changes.
        listener.onStart();
        CameraUIThemeUtils.setCurrentThemeId(theme);
        // onSuccess comes after the write, so a screen opened from this callback already sees the
        // new theme.
        listener.onSuccess();
    }
}
