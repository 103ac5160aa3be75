/*
 * Wraps remote API calls used by the device settings screens. Each method builds ApiParams with an
 * API name and version "1.0" and, where needed, adds the device id as post data. It then hands the
 * params to an inherited Business async helper, which delivers the parsed result to the given
 * listener. The calls are independent and share no state beyond the constants.
 */
package com.tuya.smart.ipc.panelmore.business;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.panel.base.bean.ThirdControlBean;
import com.tuya.smart.camera.utils.L;
import com.tuya.smart.panel.usecase.panelmore.bean.ShareInfoBean;

import java.util.ArrayList;

public class PanelMoreBusiness extends Business {

    private static final String API_GET_PRODUCT_FREEZE = "tuya.m.device.freeze.get";
    private static final String API_AP_STATUS_GET = "tuya.m.ipc.ap.status";
    private static final String API_CLOUD_TIMER_STATUS_GET = "tuya.m.ipc.cloud.timer.status";

    public static final String API_QUERY_DEV_INFO = "tuya.m.device.get";

    public static final String API_REMOVE_SHARE_DEV = "tuya.m.sharing.sharer.remove.res";
    public static final String API_SHARE_DEV_FROM = "tuya.m.sharing.sharer.resowner.find";

    public static final String TAG = "PanelMoreBusiness";

    /**
     * Sends the device id under the key "resId" rather than "devId", and reports a Boolean result
     * through asyncRequestBoolean.
     */
    public void removeShareDev(String devId, Business.ResultListener<Boolean> listener) {
        L.d(TAG, "--devId--" + devId);
        ApiParams apiParams = new ApiParams(API_REMOVE_SHARE_DEV, "1.0");
        apiParams.putPostData("resId", devId);
        asyncRequestBoolean(apiParams, listener);
    }

    /**
     * Uses the same "resId" key as removeShareDev, and the response is parsed into a
     * ShareInfoBean.
     */
    public void getShareDevFromInfo(String devId, Business.ResultListener<ShareInfoBean> listener) {
        L.d(TAG, "--devId--" + devId);
        ApiParams apiParams = new ApiParams(API_SHARE_DEV_FROM, "1.0");
        apiParams.putPostData("resId", devId);
        asyncRequest(apiParams, ShareInfoBean.class, listener);
    }



    /**
     * Takes no device id, and the response is parsed as a list of ThirdControlBean through
     * asyncArrayList. The API name is written inline rather than held in a constant.
     */
    public void queryThirdControlList( final Business.ResultListener<ArrayList<ThirdControlBean>> listener) {

        final ApiParams apiParams = new ApiParams("tuya.m.app.third.party.info", "1.0");
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, ThirdControlBean.class, listener);
    }
    /**
     * Unlike getAPStatus and getCloudTimerStatus, this call passes JSONObject.class explicitly to
     * asyncRequest as the result type.
     */
    public void queryDevInfo(String devId, final Business.ResultListener<JSONObject> resultListener) {
        ApiParams apiParams = new ApiParams(API_QUERY_DEV_INFO, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        asyncRequest(apiParams, JSONObject.class, resultListener);
    }

    public void getAPStatus(String devId, final Business.ResultListener<JSONObject> listener) {
        ApiParams apiParams = new ApiParams(API_AP_STATUS_GET, "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, listener);
    }

    public void getCloudTimerStatus(String devId, final Business.ResultListener<JSONObject> listener) {
        ApiParams apiParams = new ApiParams(API_CLOUD_TIMER_STATUS_GET, "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, listener);
    }


    /**
     * The only device query here that does not call setSessionRequire(true), so the session
     * requirement stays at its ApiParams default.
     */
    public void getDeviceFreeze(String devId, final Business.ResultListener<JSONObject> listener) {
        ApiParams apiParams = new ApiParams(API_GET_PRODUCT_FREEZE, "1.0");
        apiParams.putPostData("devId", devId);
        asyncRequest(apiParams, listener);
    }


}
