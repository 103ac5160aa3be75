/*
 * Outcome of one DP send, with an error code and message on failure.
 */
package com.tuya.smart.camera.devicecontrol.operate;

/** The result of sending a DP to a camera. */
public interface IPublishDpsCallback {
    void onPublishDpsSuccess();

    void onPublishDpsFail(String code, String msg);
}
