package com.tuya.smart.sociallogin_api;

import android.app.Activity;
import android.content.Context;

import com.tuya.smart.sociallogin_api.callback.ITuyaSocialLoginListener;

public interface ITuyaQQLogin {

    /**
     * Request code for the QQ login activity result; it must match the code the QQ SDK uses when
     * results are forwarded.
     */
    public static final int REQUEST_LOGIN = 11101;

    /**
     * Reports whether a QQ session is present and still valid.
     */
    boolean isQQSessionValid();

    /**
     * QQ login
     *
     * @param context
     * @param appId
     * @param secret
     * @param loginListener
     */
    void qqLogin(Activity context, String appId, String secret, ITuyaSocialLoginListener loginListener);

    /**
     * Log out QQ app
     */
    void logout(Context context);

    /**
     * Loads the user's qq session
     * @param userSign  qq session json
     * @param appId
     * @param listener  login listener
     */
    void loadSession(String userSign, String appId, ITuyaSocialLoginListener listener);
}
