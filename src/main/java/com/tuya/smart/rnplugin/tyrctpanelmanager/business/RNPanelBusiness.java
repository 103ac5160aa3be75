/*
 * Reads and saves per-device properties through the base class's async requests, with two
 * overloads for each action. The overload keyed by business type targets API version 2.0, and the
 * one keyed by gateway id targets version 1.0. Every call requires a session and passes the
 * caller's listener straight through, so results and failures arrive there asynchronously.
 */
package com.tuya.smart.rnplugin.tyrctpanelmanager.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

import java.util.Map;

public class RNPanelBusiness extends Business {

    private static final String TUYA_DEVICE_PROPERTY_GET = "s.m.dev.property.get";

    private static final String TUYA_SAVE_DEVICE_PROPERTY = "s.m.dev.property.save";

    /**
     * The save reply is parsed as a Boolean, and devId, code and value are posted unchanged.
     */
    public void saveDeviceProperty(int bizType, String devId, String code, String value, Business.ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(TUYA_SAVE_DEVICE_PROPERTY, "2.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("bizType", bizType);
        apiParams.putPostData("code", code);
        apiParams.putPostData("value", value);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    /**
     * Sends the same payload as the bizType overload, but with gwId in place of bizType and the
     * older API version.
     */
    public void saveDeviceProperty(String gwId, String devId, String code, String value, Business.ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(TUYA_SAVE_DEVICE_PROPERTY, "1.0");
        apiParams.putPostData("gwId", gwId);
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("code", code);
        apiParams.putPostData("value", value);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    /**
     * The properties come back as a raw Map, so callers must cast its entries themselves.
     */
    public void getDeviceProperty(int bizType, String devId, Business.ResultListener<Map> listener) {
        ApiParams apiParams = new ApiParams(TUYA_DEVICE_PROPERTY_GET, "2.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("bizType", bizType);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, Map.class, listener);
    }

    public void getDeviceProperty(String gwId, String devId, Business.ResultListener<Map> listener) {
        ApiParams apiParams = new ApiParams(TUYA_DEVICE_PROPERTY_GET, "1.0");
        apiParams.putPostData("gwId", gwId);
        apiParams.putPostData("devId", devId);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, Map.class, listener);
    }
}
