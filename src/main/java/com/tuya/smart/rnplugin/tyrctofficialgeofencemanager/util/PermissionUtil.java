/*
 * Decides whether location can be used for geofencing by combining the GPS provider state with the
 * runtime location grants that the device's API level requires.
 */
package com.tuya.smart.rnplugin.tyrctofficialgeofencemanager.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

public class PermissionUtil {



    /**
     *
     * android already grant location permission is:
     *   < API 23 : always granted
     *   >= API 23 : GPS must be enabled and fine and coarse location must be granted
     *   >= API 29 : background location must be granted as well
     */
    public static boolean checkGeoLocationPermission(Context context) {
        // Before API 23 these permissions are granted at install time, so the GPS provider is not
        // checked either.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        boolean hasPermission = false;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider counts. A device with just network location enabled gets false.
        boolean locationServiceOpen = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean fineLocationPermissionStatus = ActivityCompat.checkSelfPermission(context
                , Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean coarseLocationPermissionStatus = ActivityCompat.checkSelfPermission(context
                , Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        // Fine and coarse must both be granted; either one alone is not enough.
        boolean locationPermissionGranted = fineLocationPermissionStatus && coarseLocationPermissionStatus
                && locationServiceOpen;

        // Below API 29 there is no separate background permission to ask about.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return locationPermissionGranted;
        }

        // From API 29 on, background access is needed as well as the foreground result.
        boolean backgroundPermissionStatus = locationPermissionGranted && ActivityCompat.checkSelfPermission(context
                , Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED;
        hasPermission = backgroundPermissionStatus;

        return hasPermission;
    }
}
