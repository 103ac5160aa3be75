/*
 * Reads geofence fields from React Native parameter maps and assembles them into a GeoFenceBean.
 * Most getters search keys in a fixed order: the top level, then a nested "geofenceInfo" map, then
 * "registerGeofenceInfo". When nothing matches they return a default ("", -1, 0, 0.0 or false)
 * instead of failing. Numbers are read as one type and retried as the other on an exception, so
 * JavaScript may send integers or doubles, or strings for entity IDs. createGeoFenceBean combines
 * the getters, taking device-level fields from one map and fence fields from another.
 */
package com.tuya.smart.rnplugin.tyrctpublicblelockmanager.util;

import com.facebook.react.bridge.ReadableMap;
import com.tuya.smart.nearunlockapi.bean.GeoFenceBean;

public class GeoFenceUtil {

    private static final String TAG = "GeoFenceUtil";

    public static String getGeoTitle(ReadableMap param) {
        if (param.hasKey("geotitle")) {
            return param.getString("geotitle");
        }
        if (param.hasKey("geofenceInfo")) {
            ReadableMap geoFenceInfoMap = param.getMap("geofenceInfo");
            if (geoFenceInfoMap != null && geoFenceInfoMap.hasKey("geotitle")) {
                return geoFenceInfoMap.getString("geotitle");
            }
        } else if (param.hasKey("registerGeofenceInfo")) {
            ReadableMap geoFenceInfoMap = param.getMap("registerGeofenceInfo");
            if (geoFenceInfoMap != null && geoFenceInfoMap.hasKey("geotitle")) {
                return geoFenceInfoMap.getString("geotitle");
            }
        }
        return "";
    }

    /**
     * This getter and the next plain ones read a single top-level key and return "" when the key
     * is absent.
     */
    public static String getDevCategory(ReadableMap param) {
        if (param.hasKey("deviceCategory")) {
            return param.getString("deviceCategory");
        }
        return "";
    }

    public static String getDevId(ReadableMap param) {
        if (param.hasKey("devId")) {
            return param.getString("devId");
        }
        return "";
    }

    public static String getModule(ReadableMap param) {
        if (param.hasKey("module")) {
            return param.getString("module");
        }
        return "";
    }


    /**
     * A missing activeTime yields -1, which createGeoFenceBean stores unchanged.
     */
    public static int getActiveTime(ReadableMap param) {
        if (param.hasKey("activeTime")) {
            return param.getInt("activeTime");
        }
        return -1;
    }

    /**
     * The rssi value is read with getString, not as a number.
     */
    public static String getRSSILevel(ReadableMap param) {
        if (param.hasKey("rssi")) {
            return param.getString("rssi");
        }
        return "";
    }

    public static boolean getStatus(ReadableMap param) {
        if (param.hasKey("status")) {
            return param.getBoolean("status");
        }
        return false;
    }

    /**
     * The search order differs from the other getters: "geofenceInfo" first, then a top-level
     * "entityId", then "registerGeofenceInfo". A present earlier key stops the search. The result
     * is always a string, so an integer ID 42 becomes "42", and "" means none was found.
     */
    public static String getEntityId(ReadableMap param) {
        String entityId="";
        if (param.hasKey("geofenceInfo")) {
            ReadableMap geoFenceInfoMap = param.getMap("geofenceInfo");
            if (geoFenceInfoMap != null && geoFenceInfoMap.hasKey("entityId")) {
                // Inside geofenceInfo the int read comes first with the string read as fallback.
                // The other two branches try the string read first.
                try {
                    return String.valueOf(geoFenceInfoMap.getInt("entityId"));
                } catch (Exception e) {
                    return String.valueOf(geoFenceInfoMap.getString("entityId"));
                }

            }
        } else if (param.hasKey("entityId")) {
            try {
                entityId = param.getString("entityId");
            } catch (Exception e) {
                entityId = String.valueOf(param.getInt("entityId"));
            }

        } else if (param.hasKey("registerGeofenceInfo")) {
            ReadableMap geoFenceInfoMap = param.getMap("registerGeofenceInfo");
            if (geoFenceInfoMap != null && geoFenceInfoMap.hasKey("entityId")) {
                try {
                    entityId = geoFenceInfoMap.getString("entityId");
                } catch (Exception e) {
                    entityId = String.valueOf(geoFenceInfoMap.getInt("entityId"));
                }
            }
        }
        return entityId;
    }

    /**
     * No top-level "type" is consulted, and -1 means no type was found.
     */
    public static int getType(ReadableMap param) {
        if (param.hasKey("geofenceInfo")) {
            ReadableMap geoFenceInfoMap = param.getMap("geofenceInfo");
            if (geoFenceInfoMap != null && geoFenceInfoMap.hasKey("type")) {
                return geoFenceInfoMap.getInt("type");
            }
        } else if (param.hasKey("registerGeofenceInfo")) {
            ReadableMap geoFenceInfoMap = param.getMap("registerGeofenceInfo");
            if (geoFenceInfoMap != null && geoFenceInfoMap.hasKey("type")) {
                return geoFenceInfoMap.getInt("type");
            }
        }
        return -1;
    }

    /**
     * A top-level radius is read as a double and truncated toward zero, so 150.7 becomes 150, with
     * getInt as fallback. Nested radii try getInt first with the truncated double as fallback. A
     * result of 0 means none was found.
     */
    public static int getRadius(ReadableMap param) {
        int radius=0;
        if (param.hasKey("radius")) {
            try {
                radius = (int)param.getDouble("radius");
            } catch (Exception e) {
                radius = param.getInt("radius");
            }
        } else if (param.hasKey("geofenceInfo")) {
            ReadableMap geoFenceInfoMap = param.getMap("geofenceInfo");
            if (geoFenceInfoMap != null && geoFenceInfoMap.hasKey("radius")) {
                try {
                    radius = geoFenceInfoMap.getInt("radius");
                } catch (Exception e) {
                   radius = (int)geoFenceInfoMap.getDouble("radius");
                }
            }
        } else if (param.hasKey("registerGeofenceInfo")) {
            ReadableMap geoFenceInfoMap = param.getMap("registerGeofenceInfo");
            if (geoFenceInfoMap != null && geoFenceInfoMap.hasKey("radius")) {
                try {
                    radius = geoFenceInfoMap.getInt("radius");
                } catch (Exception e) {
                    radius = (int)geoFenceInfoMap.getDouble("radius");
                }
            }
        }
        return radius;
    }

    /**
     * Picks a "center" map from the top level, "geofenceInfo" or "registerGeofenceInfo", in that
     * order. It returns 0.0 early when the chosen nested map has no center.
     */
    public static double getLongitude(ReadableMap param) {
        double longitude = 0.0;
        ReadableMap centerMap;
        if (param.hasKey("center")) {
            centerMap = param.getMap("center");
        } else if (param.hasKey("geofenceInfo")) {
            ReadableMap geoFenceInfoMap = param.getMap("geofenceInfo");
            if (geoFenceInfoMap != null && geoFenceInfoMap.hasKey("center")) {
                centerMap = geoFenceInfoMap.getMap("center");
            } else {
                return longitude;
            }
        } else if (param.hasKey("registerGeofenceInfo")) {
            ReadableMap geoFenceInfoMap = param.getMap("registerGeofenceInfo");
            if (geoFenceInfoMap != null && geoFenceInfoMap.hasKey("center")) {
                centerMap = geoFenceInfoMap.getMap("center");
            } else {
                return longitude;
            }
        } else {
            return longitude;
        }
        // The double read comes first. The int read in the catch, widened to double, covers values
        // that fail as doubles.
        try {
            longitude = centerMap.getDouble("longitude");
        } catch (Exception e) {
            longitude = centerMap.getInt("longitude");
        }
        return longitude;
    }

    /**
     * Uses the same center lookup order and 0.0 default as getLongitude, reading "latitude"
     * instead.
     */
    public static double getLatitude(ReadableMap param) {
        double latitude = 0.0;
        ReadableMap centerMap;
        if (param.hasKey("center")) {
            centerMap = param.getMap("center");
        } else if (param.hasKey("geofenceInfo")) {
            ReadableMap geoFenceInfoMap = param.getMap("geofenceInfo");
            if (geoFenceInfoMap != null && geoFenceInfoMap.hasKey("center")) {
                centerMap = geoFenceInfoMap.getMap("center");
            } else {
                return latitude;
            }
        } else if (param.hasKey("registerGeofenceInfo")) {
            ReadableMap geoFenceInfoMap = param.getMap("registerGeofenceInfo");
            if (geoFenceInfoMap != null && geoFenceInfoMap.hasKey("center")) {
                centerMap = geoFenceInfoMap.getMap("center");
            } else {
                return latitude;
            }
        } else {
            return latitude;
        }
        try {
            latitude = centerMap.getDouble("latitude");
        } catch (Exception e) {
            latitude = centerMap.getInt("latitude");
        }
        return latitude;
    }




    /**
     * devId, activeTime and rssi come from params, while entity ID, title, center, radius, type
     * and status come from geofenceInfo. Each getter applies its own nested-key search to
     * geofenceInfo, so that map may hold the fields directly or wrap them in "geofenceInfo" or
     * "registerGeofenceInfo". Missing values become the getters' defaults, not errors.
     */
    public static GeoFenceBean createGeoFenceBean(ReadableMap geofenceInfo, ReadableMap params) {
        GeoFenceBean geoFenceBean = new GeoFenceBean();
        geoFenceBean.setDevId(getDevId(params));
        geoFenceBean.setActiveTime(getActiveTime(params));
        geoFenceBean.setRssi(getRSSILevel(params));
        GeoFenceBean.GeofenceInfoBean geofenceInfoBean = new GeoFenceBean.GeofenceInfoBean();
        geofenceInfoBean.setEntityId(getEntityId(geofenceInfo));
        geofenceInfoBean.setGeotitle(getGeoTitle(geofenceInfo));
        GeoFenceBean.GeofenceInfoBean.CenterBean centerBean=new GeoFenceBean.GeofenceInfoBean.CenterBean();
        centerBean.setLatitude(getLatitude(geofenceInfo));
        centerBean.setLongitude(getLongitude(geofenceInfo));
        geofenceInfoBean.setRadius( getRadius(geofenceInfo));
        geofenceInfoBean.setType(getType(geofenceInfo));
        geofenceInfoBean.setCenter(centerBean);
        // Status is read only from the top level of geofenceInfo, not from its nested maps.
        geoFenceBean.setStatus(getStatus(geofenceInfo));
        geoFenceBean.setGeofenceInfo(geofenceInfoBean);
        return geoFenceBean;
    }

}
