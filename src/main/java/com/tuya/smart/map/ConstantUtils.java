/*
 * Shared constants: geofence radius bounds in meters and two integer codes, 20 and 21, named for
 * location results.
 */
package com.tuya.smart.map;

public class ConstantUtils {

    public static final float GEOFENCE_MAX_RADIUS_IN_METERS = 1000.0f;
    public static final float GEOFENCE_MIN_RADIUS_IN_METERS = 100.0f;

    public static final int LOCATION_RESULT_CODE = 20;
    public static final int BACKGROUND_LOCATION_RESULT_CODE = 21;

}
