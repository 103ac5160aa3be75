/*
 * Returns the Line sign-in object, an ITuyaLineLogin.
 */
package com.tuya.smart.sociallogin_api;

/**
 * The Line sign-in plugin, found through PluginManager.service.
 */
public interface ITuyaLineLoginPlugin {
    ITuyaLineLogin getLineLoginInstance();
}
