/*
 * Single-method contract that starts a Google login with a web client ID and a client ID,
 * reporting through ITuyaSocialLoginListener.
 */
package com.tuya.smart.sociallogin_api;

import android.app.Activity;

import com.tuya.smart.sociallogin_api.callback.ITuyaSocialLoginListener;

public interface ITuyaGoogleLogin {
    void googleLogin(Activity activity, String webClientId, String clientId, ITuyaSocialLoginListener callback);
}
