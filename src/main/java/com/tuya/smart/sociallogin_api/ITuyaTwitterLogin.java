/*
 * Sets up Twitter sign-in from a key and secret supplied by the caller.
 */
package com.tuya.smart.sociallogin_api;

public interface ITuyaTwitterLogin {
    void initTwitter(String key, String secret);
}
