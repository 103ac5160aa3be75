/*
 * Returns the Facebook sign-in object, which offers logout.
 */
package com.tuya.smart.sociallogin_api;

/**
 * The Facebook sign-in plugin, found through PluginManager.service.
 */
public interface ITuyaFacebookLoginPlugin {
    ITuyaFacebookLogin getFacebookLoginInstance();
}
