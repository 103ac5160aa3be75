/*
 * Sends one asynchronous request for the API named by API_COMMON_SERVICE, version 1.0, and reports
 * the outcome to an IResultResponse. On success the customServiceUrl string is read from the JSON
 * result and passed to onSuccess. On a failed request, or a result that cannot be read, onError is
 * called instead.
 */
package com.tuya.smart.activator.result.business;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.activator.guide.api.callback.IResultResponse;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;

public class CommonServiceBusiness extends Business {

    private final String TAG = "CommonServiceBusiness";

    private static final String API_COMMON_SERVICE = "tuya.m.app.smart.cs.url";

    public void getCommonService(final IResultResponse<String> iResultResponse) {
        ApiParams apiParams = new ApiParams(API_COMMON_SERVICE, "1.0");
        asyncRequest(apiParams, String.class, new ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, String bizResult, String apiName) {
                try {
                    iResultResponse.onError(bizResponse.errorCode, bizResponse.errorMsg);
                    Log.d(TAG, "on failue");
                } catch (Exception e) {
                    String errorMsg = "on failue" + e.toString();
                    iResultResponse.onError(errorMsg, errorMsg);
                    Log.d(TAG, "on failue" + errorMsg);
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, String bizResult, String apiName) {
                try {
                    // A result that fails to parse throws and is turned into onError below; an
                    // absent customServiceUrl key is passed on as null.
                    JSONObject jsonObject = JSONObject.parseObject(bizResult);
                    String serviceUrl = jsonObject.getString("customServiceUrl");
                    iResultResponse.onSuccess(serviceUrl);
                } catch (Exception e) {
                    String errorMsg = "result perse error";
                    iResultResponse.onError(errorMsg, errorMsg);
                    Log.e(TAG, errorMsg + e.toString());
                }
            }
        });
    }
}
