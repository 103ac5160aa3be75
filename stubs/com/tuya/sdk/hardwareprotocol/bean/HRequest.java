package com.tuya.sdk.hardwareprotocol.bean;

/**
 * Stand-in for the device-cloud SDK's local request frame (outside code): the device, the frame
 * type and the encoded payload.
 */
public class HRequest {
    private final String devId;
    private final int type;
    private final byte[] data;

    public HRequest(String devId, int type, byte[] data) {
        this.devId = devId;
        this.type = type;
        this.data = data;
    }

    public String getDevId() {
        return devId;
    }

    public int getType() {
        return type;
    }

    public byte[] getData() {
        return data;
    }
}
