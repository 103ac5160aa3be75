/*
 * Stores one token per device id as JSON in private preferences, turning the response's relative
 * lifetime into an absolute expiry time on save. getAccessToken reads it back and answers through
 * the callback on the calling thread before returning; it never refreshes. cleanToken drops the
 * entry.
 */
package com.tuya.smart.alexa.authoriza;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.alexa.authoriza.bean.TokenData;
import com.tuya.smart.alexa.authorize.api.bean.TokenResponse;
import com.tuya.smart.api.MicroContext;

/**
 * Keeps each device's Alexa token in the app's preferences and hands it out while it is valid.
 */
public class AvsTokenManager {

    private static final String PREFERENCES = "avs_tokens";

    public interface TokenResponseCallback {
        void onSuccess(String devId, TokenData response, boolean isRefresh);

        void onFailure(String devId, String message);
    }

    /**
     * Looked up on each call; Android keeps one instance per preferences name.
     */
    private static SharedPreferences preferences() {
        return MicroContext.getApplication().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static void saveToken(String devId, TokenResponse response) {
        TokenData data = new TokenData();
        data.access_token = response.access_token;
        data.refresh_token = response.refresh_token;
        data.token_type = response.token_type;
        // expires_in is in seconds, so a lifetime of 3600 saves now plus 3,600,000 ms.
        data.expires_at = System.currentTimeMillis() + response.expires_in * 1000L;
        // apply writes to disk in the background, but a read right after still sees the new value
        // from memory.
        preferences().edit().putString(devId, JSON.toJSONString(data)).apply();
    }

    /**
     * The stored token while it has not expired; a failure when there is none or it has expired.
     */
    public static void getAccessToken(String devId, TokenResponseCallback callback) {
        String stored = preferences().getString(devId, null);
        // An empty or missing entry is treated the same as no token.
        TokenData data = TextUtils.isEmpty(stored) ? null : JSON.parseObject(stored, TokenData.class);
        if (data == null || TextUtils.isEmpty(data.access_token)) {
            callback.onFailure(devId, "no token");
        } else if (data.expires_at <= System.currentTimeMillis()) {
            callback.onFailure(devId, "token expired");
        } else {
            // isRefresh is always false here, since this path only reads stored tokens.
            callback.onSuccess(devId, data, false);
        }
    }

    public static void cleanToken(String devId) {
        preferences().edit().remove(devId).apply();
    }
}
