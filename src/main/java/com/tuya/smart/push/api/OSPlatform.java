/*
 * Reports the device manufacturer as a normalized lowercase string for comparison against the
 * PLATFORM_ constants.
 */
package com.tuya.smart.push.api;

import android.os.Build;
import android.text.TextUtils;

public class OSPlatform {
    public static final String PLATFORM_HUAWEI = "huawei";
    public static final String PLATFORM_MEIZU = "meizu";
    public static final String PLATFORM_XIAOMI = "xiaomi";
    public static final String PLATFORM_OPPO = "oppo";
    public static final String PLATFORM_VIVO = "vivo";

    /**
     * Trims and lowercases Build.MANUFACTURER, so " Xiaomi" becomes "xiaomi". Null or empty values
     * are returned unchanged.
     */
    public static String getPlatform() {
        String manufacturer = Build.MANUFACTURER;
        if(!TextUtils.isEmpty(manufacturer)) {
            manufacturer = manufacturer.trim().toLowerCase();
        }

        return manufacturer;
    }


}
