/*
 * Reads the Google app key and secret from ThirdPartyTool by fixed names; googleKeyIsEmpty returns
 * true if either value is null or empty, so both are required.
 */
package com.tuya.smart.social.login_base.keyutils;

import android.text.TextUtils;

import com.tuya.smart.android.thirdparty.duck.ThirdPartyTool;

public class GoogleLoginKeyUtils {
    public static String getGoogleKey() {
        return ThirdPartyTool.getString("googleAppKey");
    }

    public static String getGoogleSecret() {
        return ThirdPartyTool.getString("googleAppSecret");
    }

    public static boolean googleKeyIsEmpty() {
        return TextUtils.isEmpty(getGoogleKey()) || TextUtils.isEmpty(getGoogleSecret());
    }
}
