/*
 * Stores a city and a location in global preferences through PreferencesGlobalUtil. A CityInfo is
 * split into four string entries, with the coordinates written by String.valueOf and parsed back
 * by Double.valueOf, while a LocationBean is saved as one fastjson string. The single instance
 * ignores its Context, and only the city methods and getInstance are synchronized.
 */
package com.tuya.smart.location.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.syteno.stencil.bean.location.LocationBean;
import com.syteno.stencil.utils.PreferencesGlobalUtil;

public class LocationStorage {
    private static final String LOCATION_CITY_ID = "LOCATION_CITY_ID";

    private static final String LOCATION_CITY_NAME = "LOCATION_CITY_NAME";

    private static final String LOCATION_POSX = "LOCATION_POSX";

    private static final String LOCATION_POSY = "LOCATION_POSY";

    private static final String TY_LOCATION = "TY_LOCATION";

    private static final String LOCATION_INFO = "LOCATION_INFO";

    private static LocationStorage sCityStorage;

    private LocationStorage(Context context) {

    }

    /**
     * Lazily creates the one instance; the Context passed on later calls has no effect.
     */
    public static synchronized LocationStorage getInstance(Context ctx) {
        if (sCityStorage == null) {
            sCityStorage = new LocationStorage(ctx);
        }
        return sCityStorage;
    }

    public synchronized void setCity(CityInfo cityInfo) {
        if (cityInfo == null) {
            return;
        }
        // A null CityInfo is ignored; otherwise the four values are written one key at a time
        // while the lock on this instance is held.
        setCityId(cityInfo.cityId);
        setCityName(cityInfo.cityName);
        setPosx(cityInfo.posx);
        setPosy(cityInfo.posy);
    }

    public synchronized CityInfo getCity() {
        // Not stored values come back as 0 from getPosx or getPosy.
        return new CityInfo(getCityId(), getCityName(), getPosx(), getPosy());
    }

    public void setLocation(LocationBean mLocation) {
        PreferencesGlobalUtil.set(LOCATION_INFO, JSON.toJSONString(mLocation));
    }

    public LocationBean getLocation() {
        LocationBean loc = new LocationBean();
        try {
            // A missing or empty string, or a parse exception, leaves the new empty LocationBean
            // as the result.
            String locationStr = PreferencesGlobalUtil.getString(LOCATION_INFO);
            if (!TextUtils.isEmpty(locationStr)) {
                loc = JSON.parseObject(locationStr, LocationBean.class);
            }
        } catch (Exception e) {

        }

        return loc;
    }

    private void setCityId(String cityId) {
        PreferencesGlobalUtil.set(LOCATION_CITY_ID, cityId);
    }

    private void setCityName(String cityName) {
        PreferencesGlobalUtil.set(LOCATION_CITY_NAME, cityName);
    }

    private void setPosx(double posx) {
        // For example, 120.5 is stored as "120.5" and read back by getPosx through createDouble.
        PreferencesGlobalUtil.set(LOCATION_POSX, String.valueOf(posx));
    }

    private void setPosy(double posy) {
        PreferencesGlobalUtil.set(LOCATION_POSY, String.valueOf(posy));
    }

    private String getCityId() {
        return PreferencesGlobalUtil.getString(LOCATION_CITY_ID);
    }

    private String getCityName() {
        return PreferencesGlobalUtil.getString(LOCATION_CITY_NAME);
    }

    private double getPosx() {
        return createDouble(PreferencesGlobalUtil.getString(LOCATION_POSX));
    }

    private double getPosy() {
        return createDouble(PreferencesGlobalUtil.getString(LOCATION_POSY));
    }

    private Double createDouble(String value) {
        // Only null maps to 0; an empty or non-numeric string makes Double.valueOf throw
        // NumberFormatException, which getCity does not catch.
        if (value == null) {
            return 0d;
        }
        return Double.valueOf(value);
    }

    /**
     * Plain holder with public mutable fields; getCity builds a new one on each call.
     */
    public static class CityInfo {
        public String cityId;
        public String cityName;
        public double posx;
        public double posy;

        public CityInfo(String cityId, String cityName, double posx, double posy) {
            this.cityId = cityId;
            this.cityName = cityName;
            this.posx = posx;
            this.posy = posy;
        }
    }
}
