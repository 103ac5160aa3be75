/*
 * Reports whether both the external-storage read and write permissions are granted, and checks at
 * runtime only on API level 23 (M) and above.
 */
package com.tuya.smart.rnplugin.tyrctfiledownloadmanager;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

public class Utils {
    public static boolean isReadStorage(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int readPermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
            int writePermission = ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Both permissions must be granted; if either one is missing, the result is false.
            return readPermission == PackageManager.PERMISSION_GRANTED && writePermission == PackageManager.PERMISSION_GRANTED;
        } else {
            // Below M these permissions are granted at install time, so no runtime check is made.
            return true;
        }
    }
}
