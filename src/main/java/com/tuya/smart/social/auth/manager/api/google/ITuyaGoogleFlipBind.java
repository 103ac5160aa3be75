/*
 * Callback that receives one boolean bind result, as passed to checkGoogleFlipStatus.
 */
package com.tuya.smart.social.auth.manager.api.google;

public interface ITuyaGoogleFlipBind {
    void binded(boolean isBinded);
}
