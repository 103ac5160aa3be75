/*
 * Checks whether the Bluetooth permissions are granted to the SDK application's package, choosing
 * the pair of permissions by platform level; both permissions of the pair must be granted.
 */
package com.tuya.smart.bluemesh.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.tuya.smart.sdk.TuyaSdk;

public class PermissionUtil {
    public static boolean checkIsRegistPer(Context activity, String per) {
        PackageManager pm = activity.getPackageManager();
        // The context only supplies the PackageManager, and the check always targets the SDK
        // application's package name.
        if (pm.checkPermission(per,
                TuyaSdk.getApplication().getPackageName()) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    public static boolean checkBlePermission() {
        // Below Android 12 (S) the legacy BLUETOOTH and BLUETOOTH_ADMIN pair is checked; from S
        // onward the pair is BLUETOOTH_SCAN and BLUETOOTH_CONNECT.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return checkIsRegistPer(TuyaSdk.getApplication(), Manifest.permission.BLUETOOTH_ADMIN) &&
                    checkIsRegistPer(TuyaSdk.getApplication(), Manifest.permission.BLUETOOTH);
        } else {
            return checkIsRegistPer(TuyaSdk.getApplication(), Manifest.permission.BLUETOOTH_SCAN) &&
                    checkIsRegistPer(TuyaSdk.getApplication(), Manifest.permission.BLUETOOTH_CONNECT);
        }
    }
}
