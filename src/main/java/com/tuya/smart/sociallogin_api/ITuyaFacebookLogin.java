/*
 * Exposes only logout from the Facebook sign-in.
 */
package com.tuya.smart.sociallogin_api;

public interface ITuyaFacebookLogin {
    void logout();
}
