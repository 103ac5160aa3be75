/*
 * Sends two session-bound cloud requests through the inherited asyncRequest, each answering a
 * ResultListener. One fetches a mesh sub-device's info as a DevInfoBean. The other forwards a web
 * panel's named API call, merging its JSON post data with the panel's gateway and device ids.
 */
package com.syteno.stencil.business;

import com.tuya.device.base.info.bean.DevInfoBean;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.base.ApiParams;

/**
 * The home's cloud requests the shared device screens make.
 */
public class StencilHomeBusiness extends Business {

    /** A mesh sub-device's facts (network name, strength, IP, MAC), by its mesh and its own id. */
    public void queryMeshSubDevInfo(String meshId, String devId, ResultListener<DevInfoBean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.sub.get", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("meshId", meshId);
        apiParams.putPostData("devId", devId);
        asyncRequest(apiParams, DevInfoBean.class, listener);
    }

    /**
     * A cloud API that a device's web panel names (api name, version and JSON post data), for the
     * panel's gateway and device unless the post data names them.
     */
    public void apiRequest4Json(String gwId, String devId, String api, String version, String postData,
                                ResultListener<com.alibaba.fastjson.JSONObject> listener) {
        ApiParams apiParams = new ApiParams(api, version == null ? "1.0" : version);
        apiParams.setSessionRequire(true);
        com.alibaba.fastjson.JSONObject data = postData == null ? new com.alibaba.fastjson.JSONObject()
                : com.alibaba.fastjson.JSON.parseObject(postData);
        // The panel's ids only fill gaps: with postData {"devId":"d2"} and devId "d1", the request
        // keeps "d2" and gains the panel's gwId.
        if (!data.containsKey("gwId")) {
            data.put("gwId", gwId);
        }
        if (!data.containsKey("devId")) {
            data.put("devId", devId);
        }
        // Every key of the merged object becomes a post field, so the page may send fields beyond
        // the two ids.
        for (java.util.Map.Entry<String, Object> entry : data.entrySet()) {
            apiParams.putPostData(entry.getKey(), entry.getValue());
        }
        // No result class is given here, unlike queryMeshSubDevInfo; the listener is typed for a
        // fastjson JSONObject.
        asyncRequest(apiParams, listener);
    }
}
