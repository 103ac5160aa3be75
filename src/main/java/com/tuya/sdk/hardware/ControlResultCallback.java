package com.tuya.sdk.hardware;

/**
 * Result of sending one frame to a local device.
 */
public interface ControlResultCallback {
    void onSuccess();

    void onError(String code, String error);
}
