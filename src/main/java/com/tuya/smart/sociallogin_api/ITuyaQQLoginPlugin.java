/*
 * Returns the QQ sign-in object, an ITuyaQQLogin.
 */
package com.tuya.smart.sociallogin_api;

/**
 * The QQ sign-in plugin, found through PluginManager.service.
 */
public interface ITuyaQQLoginPlugin {
    ITuyaQQLogin getQQLoginInstance();
}
