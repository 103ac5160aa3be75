/*
 * Reads the QQ app key and secret from ThirdPartyTool string config; qqKeyIsEmpty is true when
 * either is null or empty, so both must be set.
 */
package com.tuya.smart.social.login_base.keyutils;

import android.text.TextUtils;

import com.tuya.smart.android.thirdparty.duck.ThirdPartyTool;

public class QQLoginKeyUtils {

    public static String getQQKey() {
        return ThirdPartyTool.getString("qqAppKey");
    }

    public static String getQQSecret() {
        return ThirdPartyTool.getString("qqAppSecret");
    }

    public static boolean qqKeyIsEmpty() {
        return TextUtils.isEmpty(getQQKey()) || TextUtils.isEmpty(getQQSecret());
    }
}
