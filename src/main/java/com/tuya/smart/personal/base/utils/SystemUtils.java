/*
 * Reports the device's Android API level and whether it equals 26, 27 or 28, logging the result
 * under a tag that includes the tested level.
 */
package com.tuya.smart.personal.base.utils;

import android.os.Build;

import com.tuya.smart.android.common.utils.L;

public class SystemUtils {
    private static final int[] TargetVersions = {26, 27, 28};

    public static int getSystemVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static boolean checkTargetVersion() {
        return checkTargetVersion(getSystemVersion());
    }

    /**
     * Scans the target list and stops at the first match: 27 gives true, while 25 or 29 logs
     * "false" and returns false.
     */
    public static boolean checkTargetVersion(int version) {
        boolean result = false;
        for (int targetVersion : TargetVersions) {
            if (version == targetVersion) {
                L.d("checkTargetVersion" + version, "true");
                result = true;
                break;
            }
        }
        if (!result) {
            L.d("checkTargetVersion" + version, "false");
        }
        return result;
    }
}
