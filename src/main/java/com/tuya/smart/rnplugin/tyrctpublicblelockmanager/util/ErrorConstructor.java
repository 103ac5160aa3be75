/*
 * Builds React Native error maps that pair an integer code with a fixed message, ready to hand to
 * an error callback.
 */
package com.tuya.smart.rnplugin.tyrctpublicblelockmanager.util;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;

public class ErrorConstructor {

    private static final String ERROR_MSG_GEOFENCE_REACH_LIMIT = "Geofence up to limit, enter failed";
    private static final String ERROR_MSG_INVALID_PARAM = "Invalid param";
    private static final String ERROR_MSG_UNKNOWN_ERROR = "Unknown error";


    public static WritableMap obtainInvalidParam() {
        return constructErrorMap(1007, ERROR_MSG_INVALID_PARAM);
    }

    public static WritableMap obtainGeofenceReachLimit() {
        return constructErrorMap(1004, ERROR_MSG_GEOFENCE_REACH_LIMIT);
    }

    public static WritableMap obtainUnknownError(){
        return constructErrorMap(1000,ERROR_MSG_UNKNOWN_ERROR);
    }

    /**
     * Each call builds a new map with keys "code" and "msg", so no instance is shared between
     * callbacks. For example, obtainGeofenceReachLimit yields code 1004 with "Geofence up to
     * limit, enter failed".
     */
    private static WritableMap constructErrorMap(int errorCode, String errorMsg) {
        WritableMap result = new WritableNativeMap();
        result.putInt("code", errorCode);
        result.putString("msg", errorMsg);
        return result;
    }

}
