/*
 * Reads the Line app key and secret from ThirdPartyTool by fixed names; lineKeyIsEmpty is true
 * whenever either value is null or empty, so both are needed.
 */
package com.tuya.smart.social.login_base.keyutils;

import android.text.TextUtils;

import com.tuya.smart.android.thirdparty.duck.ThirdPartyTool;

public class LineLoginKeyUtils {
    public static String getLineKey() {
        return ThirdPartyTool.getString("lineAppKey");
    }

    public static String getLineSecret() {
        return ThirdPartyTool.getString("lineAppSecret");
    }

    public static boolean lineKeyIsEmpty() {
        return TextUtils.isEmpty(getLineKey()) || TextUtils.isEmpty(getLineSecret());
    }
}
