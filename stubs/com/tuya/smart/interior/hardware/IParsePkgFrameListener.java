package com.tuya.smart.interior.hardware;

/**
 * Stand-in for the device-cloud SDK's frame parse listener (outside code).
 */
public interface IParsePkgFrameListener {
    void onParsePkgFrame(String devId, int type, byte[] data);
}
