/*
 * Builds session-bound cloud API requests for the IoT card feature and sends them asynchronously,
 * handing parsed results to the caller's listener. Each method fills an ApiParams with an API
 * name, version 1.0 and post data. getValueAddedUrl parses a list rather than a single object.
 */
package com.tuya.smart.sim.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.sim.api.bean.IotCardInfoBean;
import com.tuya.smart.sim.api.bean.RealNameAuthBean;
import com.tuya.smart.sim.api.bean.ValueAddedUrlBean;

import java.util.ArrayList;

public class IotCardBusiness extends Business {

    public void syncRealNameState(String iccid, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.simcenter.card.auth.sync", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("iccid", iccid);
        apiParams.putPostData("userSource", 2);
        asyncRequest(apiParams, Boolean.class, listener);
    }


    public void fetchIotCardInfo(String iccid, ResultListener<IotCardInfoBean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.simcenter.card.info", "1.0");
        apiParams.setSessionRequire(true);
        // This API takes the key spelled iccId, unlike the sync call, which uses iccid.
        apiParams.putPostData("iccId", iccid);
        asyncRequest(apiParams, IotCardInfoBean.class, listener);
    }


    public void fetchRealNameAuthData(String devId, ResultListener<RealNameAuthBean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.app.dev.authInfo.get", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        asyncRequest(apiParams, RealNameAuthBean.class, listener);
    }

    public void getValueAddedUrl(ResultListener<ArrayList<ValueAddedUrlBean>> listener) {
        ApiParams apiParams = new ApiParams("tuya.ia.app.domain.query", "1.0");
        apiParams.putPostData("bizCode", "cloud_camera_store");
        apiParams.setSessionRequire(true);
        // asyncArrayList parses the response as a list of ValueAddedUrlBean, matching the
        // ArrayList listener type.
        asyncArrayList(apiParams, ValueAddedUrlBean.class, listener);
    }


}
