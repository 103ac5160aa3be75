/*
 * Connects the Alexa token API to AvsTokenManager and LogoutManager. Saving, reading and clearing
 * tokens, and signing out, are passed through by device id. The code exchange always reports
 * failure. Reading a token turns the stored TokenData, which keeps an absolute expiry in
 * milliseconds, into a TokenResponse whose expires_in counts the seconds left.
 */
package com.tuya.smart.alexa.authoriza;

import android.content.Context;

import com.tuya.smart.alexa.authoriza.bean.TokenData;
import com.tuya.smart.alexa.authorize.api.AvsTokenService;
import com.tuya.smart.alexa.authorize.api.bean.AuthorizeCallBackModel;
import com.tuya.smart.alexa.authorize.api.bean.TokenResponse;

/**
 * A device's Alexa account: its stored token, sign-out and the authorization page. Exchanging an
 * authorization code needs Amazon's sign-in service, which is not rebuilt here: that step fails.
 */
public class AvsTokenServiceImpl extends AvsTokenService {

    @Override
    public void getAuthInfoCode(Context context, String devId, boolean lwa, RedirectCallBack callBack) {
        // Calls back at once, on the caller's thread, with a model whose url value is devId.
        callBack.run(new AuthorizeCallBackModel(devId));
    }

    @Override
    public void setAuthInfoWidthCode(String code, String errorCode, String errorMsg, String state, String devId, AuthorizationCallBack callBack) {
        // Reports failure on every call; code, errorCode, errorMsg and state are never read.
        callBack.onFailure(devId, "Login with Amazon is not available");
    }

    @Override
    public void finishWebView() {
    }

    @Override
    public void saveTokens(String devId, TokenResponse response) {
        AvsTokenManager.saveToken(devId, response);
    }

    @Override
    public void getAuthInfoWithDevId(String devId, AuthorizationCallBack callBack) {
        AvsTokenManager.getAccessToken(devId, new AvsTokenManager.TokenResponseCallback() {
            @Override
            public void onSuccess(String devId, TokenData data, boolean isRefresh) {
                TokenResponse response = new TokenResponse();
                response.access_token = data.access_token;
                response.refresh_token = data.refresh_token;
                response.token_type = data.token_type;
                // Seconds left, cut down by integer division and kept at zero or above: an expiry
                // 90,500 ms ahead gives 90, and one already past gives 0 instead of a negative
                // count.
                response.expires_in = Math.max(0, (data.expires_at - System.currentTimeMillis()) / 1000);
                callBack.onSuccess(devId, response);
            }

            @Override
            public void onFailure(String devId, String message) {
                callBack.onFailure(devId, message);
            }
        });
    }

    @Override
    public void signOut(String devId, SignOutCallBack callBack) {
        LogoutManager.signOut(devId, callBack);
    }

    @Override
    public void clearToken(String devId) {
        AvsTokenManager.cleanToken(devId);
    }
}
