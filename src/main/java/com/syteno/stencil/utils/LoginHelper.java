/*
 * Two separate steps that callers run themselves: logoutServer ends the session through the SDK
 * user instance and reports to the callback, while onLogout tells the wrapper; nothing here chains
 * them.
 */
package com.syteno.stencil.utils;

import android.content.Context;

import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.wrapper.api.TuyaWrapper;

/**
 * Logout for the settings: the server session ends through the SDK, and the bundles are told
 * the user left.
 */
public class LoginHelper {

    public static void logoutServer(ILogoutCallback callback) {
        TuyaHomeSdk.getUserInstance().logout(callback);
    }

    public static void onLogout(Context context) {
        TuyaWrapper.onLogout(context);
    }
}
