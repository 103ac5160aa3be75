/*
 * Static checks for geofence near unlock: the app's resource switch, whether the maps package is
 * installed, location permission for the running Android version, and whether the user administers
 * the home. Each check reads current state on every call and caches nothing.
 */
package com.tuya.smart.nearunlock.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.nearunlock.R;
import com.tuya.smart.sdk.TuyaSdk;

public class PermissionUtil {

    private static final String GOOGLE_MAPS_PACKAGE = "com.google.android.apps.maps";

    /**
     * The app's geofence switch (bool resource is_geofence_support).
     */
    public static boolean checkGeofenceSupportNgSwitch() {
        return TuyaSdk.getApplication().getResources().getBoolean(R.bool.is_geofence_support);
    }

    public static boolean isGoogleMapsInstalled() {
        try {
            TuyaSdk.getApplication().getPackageManager().getPackageInfo(GOOGLE_MAPS_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Fine location, and from Android 10 also background location.
     */
    public static boolean checkBackgroundLocationPermission(Activity activity) {
        boolean fine = ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        // Below Android 10 there is no separate background permission, so fine location alone is
        // enough.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return fine;
        }
        return fine && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean checkIsAdministrator(HomeBean homeBean) {
        // A null home counts as not admin.
        return homeBean != null && homeBean.isAdmin();
    }
}
