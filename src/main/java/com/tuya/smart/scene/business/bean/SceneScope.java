/*
 * Holds process-wide static state shared between scene API calls and the providers that read it:
 * home id, latitude, longitude and map activity class. Values default to 0 or null until set, and
 * each setter overwrites the previous value. The private constructor blocks instantiation.
 */
package com.tuya.smart.scene.business.bean;

import android.app.Activity;

public class SceneScope {

    private static long sHomeId;
    private static double sLat;
    private static double sLng;
    private static Class<? extends Activity> sMapClazz;

    public static long getHomeId() {
        return sHomeId;
    }

    public static void setHomeId(long homeId) {
        SceneScope.sHomeId = homeId;
    }

    public static double getLat() {
        return sLat;
    }

    public static void setLat(double lat) {
        SceneScope.sLat = lat;
    }

    public static double getLng() {
        return sLng;
    }

    public static void setLng(double lng) {
        SceneScope.sLng = lng;
    }

    public static Class<? extends Activity> getMapClazz() {
        return sMapClazz;
    }

    public static void setMapClazz(Class<? extends Activity> mapClazz) {
        SceneScope.sMapClazz = mapClazz;
    }

    private SceneScope() {
    }
}
