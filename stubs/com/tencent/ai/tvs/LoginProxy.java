/*
 * Stand-in for the Tencent TVS (voice service) SDK that the speaker manager signs in with and
 * binds speakers and QQ Music through; its servers, the QQ app and its web pages cannot be had
 * here.
 * Sign-in: the QQ login needs the QQ app, which this machine lacks, so it fails, and
 * no speaker can be bound without it.
 */
package com.tencent.ai.tvs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.ai.tvs.core.account.TVSAuthDelegate;
import com.tencent.ai.tvs.core.common.TVSCallback;
import com.tencent.ai.tvs.core.common.TVSDevice;
import com.tencent.ai.tvs.env.ELoginPlatform;

public class LoginProxy {
    /** The login's app (QQ or WeChat) is not installed. */
    public static final int ERR_APP_NOT_INSTALLED = -2;
    /** Not signed in. */
    public static final int ERR_NOT_LOGGED_IN = -3;

    private static final LoginProxy INSTANCE = new LoginProxy();

    public static LoginProxy getInstance() {
        return INSTANCE;
    }

    public void registerApp(Context context, String wxAppId, String qqAppId, TVSAuthDelegate delegate) {
    }

    public void tvsLogin(ELoginPlatform platform, Activity activity, TVSCallback callback) {
        callback.onError(ERR_APP_NOT_INSTALLED);
    }

    public void bindPushDevice(TVSDevice device, TVSCallback callback) {
        callback.onError(ERR_NOT_LOGGED_IN);
    }

    /** Whether the intent was the QQ login's answer: none comes without the QQ app. */
    public boolean handleQQOpenIntent(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void logout() {
    }
}
