/*
 * Static location check in which either the GPS or the network provider being on counts as open,
 * so network-only location passes.
 */
package com.tuya.smart.nearunlock.util;

import android.content.Context;
import android.location.LocationManager;

public class GpsUtil {

    /**
     * True when the GPS or the network location provider is on.
     */
    public static boolean isOPen(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A device with no location service is treated as location off, not as an error.
        if (locationManager == null) {
            return false;
        }
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
