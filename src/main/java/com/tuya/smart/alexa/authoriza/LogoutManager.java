/*
 * Signs a device out. signOut fetches the device's access token, and on success getHttpClient
 * posts that token as JSON to a URL read from a string resource, then reports the HTTP outcome to
 * the optional callback. Right after starting the token fetch, signOut clears the stored token and
 * posts a sign-out event, without waiting for either result.
 */
package com.tuya.smart.alexa.authoriza;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.alexa.authoriza.bean.TokenData;
import com.tuya.smart.alexa.authorize.R;
import com.tuya.smart.alexa.authorize.api.AvsTokenService;
import com.tuya.smart.alexa.authorize.api.bean.AvsSignOutModel;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.sdk.TuyaSdk;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class LogoutManager {
    private static final MediaType JSON_MEDIA_TYPE = MediaType.get("application/json;charset=UTF-8");

    public static void signOut(String devId, AvsTokenService.SignOutCallBack callBack) {
        L.i("avs-web-authorize", "signOut: " + devId);
        AvsTokenManager.getAccessToken(devId, new AvsTokenManager.TokenResponseCallback() {
            @Override
            public void onSuccess(String devId, TokenData response, boolean isRefresh) {
                // The fresh token is passed on, and getHttpClient itself reports success or
                // failure to callBack.
                getHttpClient(devId, response.access_token, callBack);
            }

            @Override
            public void onFailure(String devId, String message) {
                if (callBack != null) {
                    callBack.onFailure(devId, message);
                }
                L.e("avs-web-authorize", "signOut token onFailure: " + message);
            }
        });

        // Runs as soon as getAccessToken returns, so it does not wait for the token callback or
        // the HTTP call.
        AvsTokenManager.cleanToken(devId);

        TuyaSdk.getEventBus().post(new AvsSignOutModel());
    }

    /**
     * Builds a new OkHttpClient per call and enqueues the request, so the callback fires on an
     * OkHttp worker thread rather than the caller's.
     */
    private static void getHttpClient(String devId, String token, AvsTokenService.SignOutCallBack callBack) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        final OkHttpClient client = builder.build();

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("token", token);
        jsonObject.put("token_type", "bearer");

        // The body has two keys: token, holding the access token, and token_type, fixed to bearer.
        RequestBody requestBody = RequestBody.create(JSON_MEDIA_TYPE, JSONObject.toJSONString(jsonObject));

        // The try is required because RequestBody.contentLength is declared to throw IOException.
        try {
            Request request = new Request.Builder()
                    .url(getUrl())
                    .post(requestBody)
                    .addHeader("Content-Type", "application/json;charset=UTF-8")
                    .addHeader("Content-Length", String.valueOf(requestBody.contentLength()))
                    .build();

            final Call currentCall = client.newCall(request);
            currentCall.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    L.e("avs-web-authorize", "signOut getHttpClient onFailure: " + e.getMessage());
                    if (callBack != null) {
                        callBack.onFailure(devId, e.getMessage());
                    }
                }

                @Override
                public void onResponse(Call call, Response response) {
                    L.d("avs-web-authorize", "signOut getHttpClient code: " + response.code() + ", message:" + response.message());
                    // Both 200 and 204 count as success; any other code, such as 401, is reported
                    // as a failure with the status message.
                    if (response.code() == 200 || response.code() == 204) {
                        if (callBack != null) {
                            callBack.onSuccess(devId);
                        }
                    } else {
                        if (callBack != null) {
                            callBack.onFailure(devId, response.message());
                        }
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static String getUrl() {
        return MicroContext.getApplication().getResources().getString(R.string.amazon_out);
    }
}
