/*
 * Returns the WeChat sign-in object, an ITuyaWechatLogin.
 */
package com.tuya.smart.sociallogin_api;

/**
 * The Wechat sign-in plugin, found through PluginManager.service.
 */
public interface ITuyaWechatLoginPlugin {
    ITuyaWechatLogin getWechatLoginInstance();
}
