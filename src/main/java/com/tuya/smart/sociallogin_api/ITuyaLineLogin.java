package com.tuya.smart.sociallogin_api;

import android.app.Activity;

import com.tuya.smart.sociallogin_api.callback.ITuyaSocialLoginListener;

/**
 * Line sign-in entry point; the result is delivered through the listener.
 */
public interface ITuyaLineLogin {
    /**
     * Line Login
     * @param context
     * @param appId app id
     * @param secret app secret
     * @param isLand  Whether the landscape screen
     * @param iTuyaSocialLoginListener
     */
    void lineLogin(Activity context, String appId, String secret, boolean isLand, ITuyaSocialLoginListener iTuyaSocialLoginListener);
}
