/*
 * Declares an abstract service for per-device authorization where every result arrives through the
 * nested callbacks, not return values. getAuthInfoCode hands a redirect model to RedirectCallBack.
 * setAuthInfoWidthCode takes the returned code, error fields and state for a devId and answers
 * through AuthorizationCallBack. The remaining methods save, look up, sign out or clear the tokens
 * kept for a devId.
 */
package com.tuya.smart.alexa.authorize.api;

import android.content.Context;

import com.tuya.smart.alexa.authorize.api.bean.AuthorizeCallBackModel;
import com.tuya.smart.alexa.authorize.api.bean.TokenResponse;
import com.tuya.smart.api.service.MicroService;

public abstract class AvsTokenService extends MicroService {
    public interface AuthorizationCallBack {
        void onSuccess(String devId, TokenResponse response);

        void onFailure(String devId, String token);
    }

    public interface RedirectCallBack {
        void run(AuthorizeCallBackModel callBackModel);
    }

    public interface SignOutCallBack {
        void onSuccess(String devId);

        void onFailure(String devId, String errorMsg);
    }

    public abstract void getAuthInfoCode(Context context, String devId, boolean lwa, final RedirectCallBack callBack);

    /**
     * errorCode and errorMsg arrive alongside code, so one call carries either outcome of the
     * redirect.
     */
    public abstract void setAuthInfoWidthCode(String code, String errorCode, String errorMsg, String state, String devId, final AuthorizationCallBack callBack);

    public abstract void finishWebView();

    public abstract void saveTokens(String devId, TokenResponse response);

    public abstract void getAuthInfoWithDevId(String devId, final AuthorizationCallBack callBack);

    public abstract void signOut(String devId, final SignOutCallBack callBack);

    public abstract void clearToken(String devId);


}
