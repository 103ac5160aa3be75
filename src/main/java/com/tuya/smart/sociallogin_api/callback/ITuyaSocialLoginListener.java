package com.tuya.smart.sociallogin_api.callback;

/**
 * Result listener of a social sign-in.
 */
public interface ITuyaSocialLoginListener {
}
