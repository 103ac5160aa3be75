/*
 * Returns the Twitter sign-in object, which offers initTwitter.
 */
package com.tuya.smart.sociallogin_api;

/**
 * The Twitter sign-in plugin, found through PluginManager.service.
 */
public interface ITuyaTwitterLoginPlugin {
    ITuyaTwitterLogin getTwitterLoginInstance();
}
