/*
 * Hands out the fingerprint sign-in object, whose interface declares no methods of its own.
 */
package com.tuya.smart.sociallogin_api;

/**
 * The fingerprint sign-in plugin, found through PluginManager.service.
 */
public interface ITuyaBiometricFingerLoginPlugin {
    ITuyaBiometricFingerLogin getBiometricFingerLogInstance();
}
