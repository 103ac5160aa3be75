package com.tuya.smart.sociallogin_api;

/**
 * Sign-in with the phone's fingerprint.
 */
public interface ITuyaBiometricFingerLogin {
}
