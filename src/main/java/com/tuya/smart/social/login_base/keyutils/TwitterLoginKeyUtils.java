/*
 * Reads the Twitter app key and secret from ThirdPartyTool string config; twKeyIsEmpty is true
 * when either is null or empty, so both must be set.
 */
package com.tuya.smart.social.login_base.keyutils;

import android.text.TextUtils;

import com.tuya.smart.android.thirdparty.duck.ThirdPartyTool;

public class TwitterLoginKeyUtils {
    public static String getTwKey() {
        return ThirdPartyTool.getString("twAppKey");
    }

    public static String getTwSecret() {
        return ThirdPartyTool.getString("twAppSecret");
    }

    public static boolean twKeyIsEmpty() {
        return TextUtils.isEmpty(getTwKey()) || TextUtils.isEmpty(getTwSecret());
    }
}
