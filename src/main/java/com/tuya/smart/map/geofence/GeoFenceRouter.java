/*
 * Holds the two target strings that MapGeoFenceModuleApp.route compares against to pick an
 * activity.
 */
package com.tuya.smart.map.geofence;

public class GeoFenceRouter {

    public static final String ACTIVITY_MAP_GEOFENCE = "map_geofence";
    public static final String ACTIVITY_FOR_LOCATION_PERMISSION = "request_permission_activity";

}
