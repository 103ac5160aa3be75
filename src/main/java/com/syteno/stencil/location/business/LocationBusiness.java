/*
 * Sends one request to the cloud country lookup API, version 1.0, with latitude, longitude and
 * provider name as post data. The Business base class parses the asynchronous reply into a
 * LocationBean and hands it to the listener.
 */
package com.syteno.stencil.location.business;

import com.syteno.stencil.bean.location.LocationBean;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

/**
 * Asks the cloud which country a position lies in.
 */
public class LocationBusiness extends Business {

    public static final String API_LOCATION_COUNTRY = "tuya.m.location.country.get";

    public void getCountry(double lat, double lon, String provider, ResultListener<LocationBean> listener) {
        ApiParams apiParams = new ApiParams(API_LOCATION_COUNTRY, "1.0");
        apiParams.putPostData("lat", lat);
        apiParams.putPostData("lon", lon);
        apiParams.putPostData("provider", provider);
        asyncRequest(apiParams, LocationBean.class, listener);
    }
}
