/*
 * Wraps four session-bound network calls for nearby unlock: listing geofences for the current user
 * or for one device, switching a geofence on or off, and reading a data point value of a device.
 * Each method builds request parameters from one of the API name constants, marks the call as
 * needing a session, adds its post fields and passes the parsed result to the caller's listener
 * asynchronously.
 */
package com.tuya.smart.nearunlock.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.nearunlockapi.bean.DpValueBean;
import com.tuya.smart.nearunlockapi.bean.LocationInfoBean;

import java.util.ArrayList;

public class NearUnlockBusiness extends Business {

    public static final String GEOFENCE_LIST_BY_UID = "tuya.m.device.geofence.list.by.uid";
    public static final String GEOFENCE_LIST_BY_DEVID = "tuya.m.device.geofence.list.by.devid";
    public static final String GEOFENCE_STATUS_SWITCH = "tuya.m.device.geofence.status.switch";
    public static final String DP_ISSUE_VALUE_GET = "tuya.m.device.dp.issue.value.get";

    /**
     * get geo-fence info
     */
    public void getCurUserGeoFenceInfo(ResultListener<ArrayList<LocationInfoBean>> callback) {
        // No user field is posted, so the session alone decides whose geofences are listed.
        ApiParams apiParams = new ApiParams(GEOFENCE_LIST_BY_UID, "1.0");
        apiParams.setSessionRequire(true);

        asyncArrayList(apiParams, LocationInfoBean.class, callback);
    }

    /**
     * get geo-fence info
     */
    public void getDevGeoFenceInfo(String devId, ResultListener<ArrayList<LocationInfoBean>> callback) {
        ApiParams apiParams = new ApiParams(GEOFENCE_LIST_BY_DEVID, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);

        asyncArrayList(apiParams, LocationInfoBean.class, callback);
    }

    /**
     * change geo-fence switch state
     */
    public void changeGeoFenceSwitch(String geoFenceId, boolean targetStatus, ResultListener<Boolean> callback) {
        ApiParams apiParams = new ApiParams(GEOFENCE_STATUS_SWITCH, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("id", geoFenceId);
        // The outcome comes back as a plain boolean rather than a parsed bean.
        apiParams.putPostData("targetStatus", targetStatus);

        asyncRequestBoolean(apiParams, callback);
    }

    public void getUnlockPassKey(String devId, ResultListener<DpValueBean> callback) {
        ApiParams apiParams = new ApiParams(DP_ISSUE_VALUE_GET, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        // The data point code is fixed, so this call only reads that one point's issued value for
        // the given device.
        apiParams.putPostData("dpCode", "ble_unlock_check");
        asyncRequest(apiParams, DpValueBean.class, callback);
    }
}
