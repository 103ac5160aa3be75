/*
 * Reads and checks geofence request fields from React Native maps, and answers whether geofencing
 * can be used. Each getter falls back to a default when its key is absent: an empty string, -1 or
 * 0. The validators then treat those defaults as invalid, so a missing field fails the check
 * rather than throwing. Support requires three things: a foreign account, a Google Maps API key in
 * the manifest meta-data and a boolean resource. The limit question is handed to
 * GeoFenceOperateInstance.
 */
package com.tuya.smart.rnplugin.tyrctofficialgeofencemanager.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.facebook.react.bridge.ReadableMap;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.rnplugin.tyrctofficialgeofencemanager.R;
import com.tuya.smart.sdk.TuyaSdk;

public class GeoFenceUtil {

    public final static int PARAM_GEO_TYPE_ENTER = 0;

    public final static int PARAM_GEO_TYPE_EXIT = 1;

    /**
     * Lower bound that isRegisterGeoParamValid applies to the truncated radius.
     */
    public final static int MIN_RADIUS = 100;

    public final static int MAX_RADIUS = 1000;

    /**
     * A title, entity id, nonzero longitude and latitude, a radius of at least 100 and a type of 0
     * or 1 are all required. An exact 0 coordinate is treated the same as a missing one. As an
     * example, a radius of 99.9 truncates to 99 and fails.
     */
    public static boolean isRegisterGeoParamValid(ReadableMap param) {
        String geoTitle = getGeoTitle(param);
        double longitude = getLongitude(param);
        double latitude = getLatitude(param);
        int radius = getRadius(param);
        String entityId = getEntityId(param);
        int type = getType(param);
        return !TextUtils.isEmpty(geoTitle) && longitude != 0 && latitude != 0
                && radius >= MIN_RADIUS && !TextUtils.isEmpty(entityId)
                && (type == PARAM_GEO_TYPE_ENTER || type == PARAM_GEO_TYPE_EXIT);
    }

    /**
     * Removal needs only the entity id and a type of 0 or 1; coordinates and radius are not read.
     */
    public static boolean isUnregisterGeoParamValid(ReadableMap param) {
        String entityId = getEntityId(param);
        int type = getType(param);
        return !TextUtils.isEmpty(entityId) && (type == PARAM_GEO_TYPE_ENTER || type == PARAM_GEO_TYPE_EXIT);
    }

    public static boolean hasGoogleMapKey(Context context){
        String key = getMetaString("com.google.android.geo.API_KEY", context);
        return !TextUtils.isEmpty(key);
    }


    /**
     *
     * @return false:geofence isn't reach the limit,can enter geofence
     *         true:geofence  reach the limit,cannot enter geofence
     */
    public static boolean isGeoFenceReachLimit(){
      return GeoFenceOperateInstance.getInstance().isGeoFenceReachLimit();
    }


    /**
     *
     * @return true:support geofence
     *         false:no support
     */
    public static boolean isSupportGeoFence(){
           // Because of short-circuiting, the manifest key and the resource are read only when the
           // account is foreign.
           return TuyaSdk.isForeignAccount() && hasGoogleMapKey(MicroContext.getApplication())
                   && MicroContext.getApplication().getResources().getBoolean(R.bool.is_geofence_support);
    }


    /**
     * If the lookup throws, the result is an empty string. That includes a null metaData, whose
     * NullPointerException the generic catch absorbs. Meta-data without this key yields null,
     * which TextUtils.isEmpty in the callers also treats as empty.
     */
    private static String getMetaString(String name, Context context) {
        String value = "";
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            value = applicationInfo.metaData.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }



    /**
     * The key is spelled "geotitle" in lower case.
     */
    public static String getGeoTitle(ReadableMap param) {
        return param.hasKey("geotitle") ? param.getString("geotitle") : "";
    }

    public static String getEntityId(ReadableMap param) {
        return param.hasKey("entityId") ? param.getString("entityId") : "";
    }


    /**
     * The default of -1 matches neither type constant, so a missing type fails both validators.
     */
    public static int getType(ReadableMap param) {
        return param.hasKey("type") ? param.getInt("type") : -1;
    }


    public static int getRadius(ReadableMap param) {
        // Stays 0 when the key is absent, which is below MIN_RADIUS.
        int radius = 0;
        if (param.hasKey("radius")) {
            try {
                // The value is read as a double and truncated toward zero, so 150.7 becomes 150.
                // getInt runs only if getDouble throws.
                radius = (int) param.getDouble("radius");
            } catch (Exception e) {
                radius = param.getInt("radius");
            }
        }
        return radius;
    }

    /**
     * Read from the nested "center" map. The result is 0 when either the map or the key is
     * missing.
     */
    public static double getLongitude(ReadableMap param) {
        double result = 0;
        ReadableMap center = param.hasKey("center") ? param.getMap("center") : null;
        if (center != null && center.hasKey("longitude")) {
            try {
                result = center.getDouble("longitude");
            } catch (Exception e) {
                result = center.getInt("longitude");
            }
        }
        return result;
    }

    /**
     * Uses the same nested "center" lookup and zero default as getLongitude.
     */
    public static double getLatitude(ReadableMap param) {
        double result = 0;
        ReadableMap center = param.hasKey("center") ? param.getMap("center") : null;
        if (center != null && center.hasKey("latitude")) {
            try {
                result = center.getDouble("latitude");
            } catch (Exception e) {
                result = center.getInt("latitude");
            }
        }
        return result;
    }
}
