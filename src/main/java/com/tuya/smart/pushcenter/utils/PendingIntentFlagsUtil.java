/*
 * Builds PendingIntent flags: update-current in every case, plus immutable from Android 12 (API
 * level S) onward, since apps targeting that level must declare mutability.
 */
package com.tuya.smart.pushcenter.utils;

import android.app.PendingIntent;
import android.os.Build;

public class PendingIntentFlagsUtil {

    public static int getFlags() {
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags = PendingIntent.FLAG_IMMUTABLE | flags;
        }
        return flags;
    }
}
