/*
 * Gives a short haptic tap: shake() caches the system vibrator on first use and vibrates for 50 ms
 * when the hardware has one, ignoring any exception.
 */
package com.tuya.smart.homepage.utils;

import android.content.Context;
import android.os.Vibrator;

import com.tuya.smart.api.MicroContext;

public final class VibrateUtil {
    private static Vibrator vibrator;
    private static final int VIBRATE_TIME = 50;

    private VibrateUtil() {
    }

    public static void shake() {
        try {
            init();
            if (vibrator == null) {
                return;
            }
            if (vibrator.hasVibrator()) {
                vibrator.vibrate(VIBRATE_TIME);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * The lookup is tried again on every call while the cached vibrator is still null.
     */
    private static void init() {
        if (vibrator == null) {
            vibrator = (Vibrator) MicroContext.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        }
    }
}
