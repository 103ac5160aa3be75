/*
 * Builds the error maps that go to failure callbacks. Each public method returns a map with an
 * integer "code" and a "msg", and the codes run from 4001 to 4005 in declaration order.
 */
package com.tuya.smart.rnplugin.tyrctofficialgeofencemanager.util;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;

public class ErrorConstructor {


    private static final String ERROR_MSG_GOOGLE_MAP_KEY_NOT_EXIST = "'com.google.android.geo.API_KEY' not exist";

    private static final String ERROR_MSG_INVALID_PARAM = "Invalid param";

    private static final String ERROR_MSG_GEOFENCE_REACH_LIMIT = "Geofence up to limit, enter failed";

    private static final String ERROR_MSG_UNKNOWN_ERROR = "Unknown error";

    private static final String ERROR_MSG_UNSUPPORTED_GEOFENCE = "Geofence is not supported";


    /**
     * Code 4001. The message names the same manifest meta-data key that
     * GeoFenceUtil.hasGoogleMapKey reads.
     */
    public static WritableMap obtanGoogleMapKeyNotExist() {
        return constructErrorMap(4001, ERROR_MSG_GOOGLE_MAP_KEY_NOT_EXIST);
    }

    public static WritableMap obtainInvalidParam() {
        return constructErrorMap(4002, ERROR_MSG_INVALID_PARAM);
    }

    public static WritableMap obtainGeofenceReachLimit() {
        return constructErrorMap(4003, ERROR_MSG_GEOFENCE_REACH_LIMIT);
    }

    public static WritableMap obtainUnknownError() {
        return constructErrorMap(4004, ERROR_MSG_UNKNOWN_ERROR);
    }

    public static WritableMap obtainUnsupportedGeofence() {
        return constructErrorMap(4005, ERROR_MSG_UNSUPPORTED_GEOFENCE);
    }

    /**
     * A new map is built on every call, so no two callers ever share one error instance.
     */
    private static WritableMap constructErrorMap(int code, String msg) {
        WritableMap errorMap = new WritableNativeMap();
        errorMap.putInt("code", code);
        errorMap.putString("msg", msg);
        return errorMap;
    }
}
