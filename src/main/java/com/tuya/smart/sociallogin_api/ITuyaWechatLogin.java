package com.tuya.smart.sociallogin_api;

import android.app.Activity;
import android.content.Context;

import com.tuya.smart.sociallogin_api.callback.ITuyaSocialLoginListener;

/**
 * WeChat sign-in entry point. The login result arrives through WXLoginCallBack with the
 * authorisation code.
 */
public interface ITuyaWechatLogin {
    /**
     * Wechat Login
     *
     * @param context
     * @param appId                    app id
     * @param secret                   app secret
     * @param isLand                   Whether the landscape screen
     * @param iTuyaSocialLoginListener
     */
    void wechatLogin(Context context, String appId, String secret, boolean isLand, ITuyaSocialLoginListener iTuyaSocialLoginListener);

    /**
     * Wechat login callback
     * @param context
     * @param code
     */
    void WXLoginCallBack(Activity context, String code);

    /**
     * Release the SDK
     */
    void destory();
}
