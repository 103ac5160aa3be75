/*
 * Uploads one location point for a device: addDeviceTrackAdd posts devId, longitude and latitude
 * to the session-authenticated tuya.m.device.track.add API, version 1.0, asynchronously and
 * without a result listener.
 */
package com.tuya.smart.rnplugin.tyrctpublicblebeaconmanager.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

public class BeaconBusiness extends Business {
    private static final String TUYA_M_DEVICE_TRACK_ADD = "tuya.m.device.track.add";

    public void addDeviceTrackAdd(String devId, String lon, String lat) {
        ApiParams apiParams = new ApiParams(TUYA_M_DEVICE_TRACK_ADD, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("lon", lon);
        apiParams.putPostData("lat", lat);
        asyncRequest(apiParams);
    }
}
