package com.tuya.smart.interior.hardware;

/**
 * Stand-in for the device-cloud SDK's listener of local frames without dps (outside code).
 */
public interface IDevResponseWithoutDpDataListener {
    void onResponse(String devId, int type, boolean success, byte[] data);
}
