/*
 * Wraps one session-bound network call that asks which gateways a given gateway can be transferred
 * to. The raw JSON object is delivered to the caller's listener asynchronously.
 */
package com.tuya.smart.migration.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

import org.json.JSONObject;

public class ChooseGatewayBusiness extends Business {
    private static final String enableListApi = "tuya.m.transfer.gw.enable.list";

    public void getTransferGatewayEnableList(String gwId, ResultListener listener) {
        ApiParams apiParams = new ApiParams(enableListApi, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("gwId", gwId);
        asyncRequest(apiParams, JSONObject.class, listener);
    }
}
