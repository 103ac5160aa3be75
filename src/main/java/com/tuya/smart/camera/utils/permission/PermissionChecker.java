/*
 * Checks and requests runtime permissions for the camera screens. requestPermission checks first
 * and starts a request only from an Activity. The two has methods check one fixed permission
 * against AppUtils' context and never request anything.
 */
package com.tuya.smart.camera.utils.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import com.syteno.stencil.utils.CheckPermissionUtils;
import com.syteno.stencil.utils.PermissionUtil;
import com.tuya.smart.camera.utils.AppUtils;

/** Runtime permissions of the camera screens. */
public class PermissionChecker {

    /**
     * True when the permission is granted. Otherwise an activity asks for it (the answer comes to
     * its onRequestPermissionsResult with requestCode, the tip telling what it is for) and false
     * is returned; any other context only gets false.
     */
    public static boolean requestPermission(Context context, String permission, int requestCode, int tipRes) {
        // A null context can neither check nor request, so it counts as not granted.
        if (context == null) {
            return false;
        }
        if (PermissionUtil.hasPermission(context, permission)) {
            return true;
        }
        if (context instanceof Activity) {
            // The tip string is resolved here, so tipRes must be a valid string resource of this
            // context.
            CheckPermissionUtils.requestPermission((Activity) context, permission, requestCode, context.getString(tipRes));
        }
        return false;
    }

    public static boolean hasStoragePermission() {
        return PermissionUtil.hasPermission(AppUtils.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public static boolean hasRecordPermission() {
        return PermissionUtil.hasPermission(AppUtils.getContext(), Manifest.permission.RECORD_AUDIO);
    }
}
