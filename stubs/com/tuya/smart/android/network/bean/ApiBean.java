/*
 * Stand-in for the device-cloud SDK: one request of a batch call.
 */
package com.tuya.smart.android.network.bean;

import com.tuya.smart.android.network.TuyaApiParams;

import java.util.Map;

public class ApiBean {
    private final String a;
    private final String v;
    private final Map<String, Object> params;

    public ApiBean(TuyaApiParams apiParams) {
        a = apiParams.getApiName();
        v = apiParams.getApiVersion();
        params = apiParams.getPostData();
    }

    public String getA() {
        return a;
    }

    public String getV() {
        return v;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
