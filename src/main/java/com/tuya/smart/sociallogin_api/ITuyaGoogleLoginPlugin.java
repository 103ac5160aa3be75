/*
 * Returns the Google sign-in object, an ITuyaGoogleLogin.
 */
package com.tuya.smart.sociallogin_api;

/**
 * The Google sign-in plugin, found through PluginManager.service.
 */
public interface ITuyaGoogleLoginPlugin {
    ITuyaGoogleLogin getGoogleLoginInstance();
}
