/*
 * Sends asynchronous API requests for the web container. Each method builds request parameters for
 * one API name at version 1.0, may mark the request as needing a session or add post data, and
 * hands it to asyncRequest with a listener. Results arrive as raw JSON objects, a WhiteListData or
 * a plain string, depending on which overload is used.
 */
package com.tuya.smart.jsbridge.business;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.jsbridge.data.WhiteListData;

public class BrowserBusiness extends Business {
    private static final String API_TOKEN_GET = "tuya.m.token.get";
    private static final String API_SERVICE_MOBILE_VOICE_TIMES_COUNT = "tuya.m.mobile.voice.times.count";
    private static final String API_DOMAIN_QUERY = "tuya.ia.app.domain.query";
    private static final String API_STORAGE_UPLOAD_SIGN = "tuya.m.storage.upload.sign";
    private static final String API_GET_CONFIG_HOST = "tuya.m.client.conf.get";
    private static final String API_URL_GET_CONFIG_HOST = "tuya.m.client.url.conf.get";
    private static final String API_URL_GET_CACHE_HOST = "tuya.m.client.cache.config.list";

    /**
     * 获取token
     *
     * @param resultListener
     */
    public void getToken(ResultListener<JSONObject> resultListener) {
        ApiParams apiParams = new ApiParams(API_TOKEN_GET, "1.0");
        asyncRequest(apiParams, resultListener);
    }

    /**
     * 获取购买电话服务次数
     *
     * @param resultListener
     */
    public void getTelServiceCount(ResultListener<JSONObject> resultListener) {
        ApiParams apiParams = new ApiParams(API_SERVICE_MOBILE_VOICE_TIMES_COUNT, "1.0");
        asyncRequest(apiParams, resultListener);
    }

    /**
     * 领取购买电话服务队列
     *
     * @param resultListener
     */
    public void getBuyTelServiceQueue(ResultListener<JSONObject> resultListener) {
        ApiParams apiParams = new ApiParams(API_DOMAIN_QUERY, "1.0");
        // This is the only request here that carries post data; the fixed bizCode value scopes the
        // domain query.
        apiParams.putPostData("bizCode", "mobile_alarm");
        asyncRequest(apiParams, resultListener);
    }

    /**
     * 获取配置的 离线包host信息
     *
     * @param resultListener
     */
    public void getConfigHost(ResultListener<JSONObject> resultListener) {
        ApiParams apiParams = new ApiParams(API_GET_CONFIG_HOST, "1.0");
        // The last three requests set the session requirement, unlike the token, count and queue
        // requests above.
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, resultListener);
    }

    /**
     * 获取离线包白名单列表（新）
     *
     * @param resultListener
     */
    public void getHostWhiteList(ResultListener<WhiteListData> resultListener) {
        ApiParams apiParams = new ApiParams(API_URL_GET_CONFIG_HOST, "1.0");
        apiParams.setSessionRequire(true);
        // Passes the target class through the typed overload below.
        asyncRequest(apiParams, WhiteListData.class, resultListener);
    }

    /**
     * 获取离线数据包
     *
     * @param listener
     */
    public void getCacheHostList(final ResultListener<String> listener) {
        ApiParams apiParams = new ApiParams(API_URL_GET_CACHE_HOST, "1.0");
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, String.class, listener);
    }

    /**
     * Typed convenience overload: it forwards to the inherited four-argument asyncRequest with
     * null in the third position, so callers never supply that argument.
     */
    public <T> void asyncRequest(ApiParams apiParams, Class<T> clz, ResultListener<T> resultListener) {
        asyncRequest(apiParams, clz, null, resultListener);
    }
}
