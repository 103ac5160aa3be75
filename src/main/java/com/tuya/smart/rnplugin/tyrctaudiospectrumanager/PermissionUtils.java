/*
 * Wraps the AndroidX permission check into a boolean that is true only when the given permission
 * is reported as granted for the context.
 */
package com.tuya.smart.rnplugin.tyrctaudiospectrumanager;

import android.content.Context;

import androidx.core.content.PermissionChecker;

/**
 * Handle permission check
 */
public class PermissionUtils {

    private PermissionUtils() {
    }

    public static boolean isHoldSinglePermission(Context context, String permission) {
        boolean ret = false;
        if (PermissionChecker.checkSelfPermission(context, permission) == PermissionChecker.PERMISSION_GRANTED) {
            ret = true;
        }

        return ret;
    }
}
