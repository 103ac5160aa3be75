/*
 * Reads the Facebook app key and secret from ThirdPartyTool string config; fbKeyIsEmpty is true
 * when either is null or empty, so both must be set.
 */
package com.tuya.smart.social.login_base.keyutils;

import android.text.TextUtils;

import com.tuya.smart.android.thirdparty.duck.ThirdPartyTool;

public class FacebookLoginKeyUtils {
    public static String getFbKey() {
        return ThirdPartyTool.getString("fbAppKey");
    }

    public static String getFbSecret() {
        return ThirdPartyTool.getString("fbAppSecret");
    }

    public static boolean fbKeyIsEmpty() {
        return TextUtils.isEmpty(getFbKey()) || TextUtils.isEmpty(getFbSecret());
    }
}
