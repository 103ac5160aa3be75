/*
 * Manages the web token for hybrid pages. It stores the token, together with the time it was
 * saved, in a secure preference store and judges from that time whether the token is still valid.
 * It also fetches a fresh token from the server and turns it into a bridge reply. The stored token
 * string is itself the key of its save time, so each new token gets its own timestamp entry.
 * requestToken never stores what it fetches; storing happens only through saveToken.
 */
package com.tuya.smart.jsbridge.jscomponent.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.jsbridge.business.BrowserBusiness;
import com.tuya.smart.jsbridge.data.ErrorResponseData;
import com.tuya.smart.jsbridge.data.ResponseData;
import com.tuya.smart.jsbridge.dsbridge.CompletionHandler;
import com.tuya.smart.jsbridge.utils.SecuritySharePreferencesUtil;
import com.tuya.smart.jsbridge.utils.WebContainerHelper;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.HashMap;
import java.util.Map;

public class TokenUtil {
    public static boolean checkTokenValidated() {
        boolean validated = false;
        // A new helper over the same store name is opened on every call, so all methods read and
        // write the same data.
        SecuritySharePreferencesUtil sharePreferencesUtil = new SecuritySharePreferencesUtil(TuyaSdk.getApplication(), H5_CONTAINER);
        String timeKey = sharePreferencesUtil.getStringValue(WEB_TOKEN_KEY, "");
        // The time is read under the token string itself. A missing entry yields 0, which makes
        // the elapsed time equal the current epoch time.
        long savedWebTokenTime = sharePreferencesUtil.getLongValue(timeKey, 0);
        long currentTime = System.currentTimeMillis();
        // Elapsed milliseconds since saving: a token saved at 1,000,000 and checked at 1,600,000
        // gives 600,000, which WebContainerHelper.isTokenExpireTime then judges.
        long tokenExpireTime = currentTime - savedWebTokenTime;
        // With no stored token the result stays false, whatever the elapsed time.
        if (!TextUtils.isEmpty(timeKey)) {
            validated = WebContainerHelper.isTokenExpireTime(tokenExpireTime);
        }
        return validated;
    }

    public static void saveToken(String token) {
        if (!TextUtils.isEmpty(token)) {
            SecuritySharePreferencesUtil sharePreferencesUtil = new SecuritySharePreferencesUtil(TuyaSdk.getApplication(), H5_CONTAINER);
            sharePreferencesUtil.putStringValue(WEB_TOKEN_KEY, token);
            // Time entries for earlier tokens remain in the store until clean is called, since
            // only the token key is overwritten.
            sharePreferencesUtil.putLongValue(token, System.currentTimeMillis());
        }
    }

    public static void clean() {
        SecuritySharePreferencesUtil sharePreferencesUtil = new SecuritySharePreferencesUtil(TuyaSdk.getApplication(), H5_CONTAINER);
        // Clears the whole store, removing the token, its time and any older time entries.
        sharePreferencesUtil.clear();
    }

    /**
     * Every outcome completes the handler once. needWrap chooses between a reply whose data is the
     * bare token string and a reply whose data is a map holding the token, wrapped as JavaScript
     * text.
     */
    public static void requestToken(BrowserBusiness browserBusiness, final CompletionHandler<Object> handler, final boolean needWrap) {
        browserBusiness.getToken(new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, JSONObject data, String s) {
                ErrorResponseData responseData = new ErrorResponseData();
                responseData.setErrorCode(ErrorResponseData.REQUEST_SERVER_FAIL);
                responseData.setErrorMsg(businessResponse.getErrorMsg());
                // This path completes with a JSON string from toJSONString, while the other paths
                // pass the object returned by JSON.toJSON.
                handler.complete(JSONObject.toJSONString(responseData));
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, JSONObject data, String s) {
                if (data == null) {
                    ErrorResponseData responseData = new ErrorResponseData();
                    responseData.setErrorCode(ErrorResponseData.REQUEST_SERVER_NO_DATA);
                    responseData.setErrorMsg(businessResponse.getErrorMsg());
                    handler.complete(JSON.toJSON(responseData));
                } else {
                    String token = data.getString("token");
                    if (token != null) {
                        ResponseData responseData = new ResponseData();
                        responseData.setSuccess(true);
                        if (needWrap) {
                            Map<String, Object> tokenMap = new HashMap<>();
                            tokenMap.put("token", token);
                            responseData.setData(tokenMap);
                            // The serialized reply is placed inside JSON.stringify( and a closing
                            // bracket, so the handler receives JavaScript text rather than an
                            // object.
                            String result = String.format("JSON.stringify(%s)", JSON.toJSON(responseData));
                            handler.complete(result);
                        } else {
                            responseData.setData(token);
                            handler.complete(JSON.toJSON(responseData));
                        }
                    } else {
                        // A reply without a token field counts as no data, with an empty message.
                        ErrorResponseData responseData = new ErrorResponseData();
                        responseData.setSuccess(false);
                        responseData.setErrorCode(ErrorResponseData.REQUEST_SERVER_NO_DATA);
                        responseData.setErrorMsg("");
                        handler.complete(JSON.toJSON(responseData));
                    }
                }
            }
        });
    }

    /**
     * Preference key under which the latest token is stored; H5_CONTAINER names the preference
     * store that every method opens.
     */
    public static final String WEB_TOKEN_KEY = "web_token_key";
    public static final String H5_CONTAINER = "h5_container";
}
