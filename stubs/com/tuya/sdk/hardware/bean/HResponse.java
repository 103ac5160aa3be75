package com.tuya.sdk.hardware.bean;

/**
 * Stand-in for the device-cloud SDK's local response frame (outside code).
 */
public class HResponse {
    private String devId;
    private int type;
    private int code;
    private int seq;
    private String version;
    private byte[] dataBinary;

    public HResponse() {
    }

    public HResponse(String devId, int type, int code, int seq, String version, byte[] dataBinary) {
        this.devId = devId;
        this.type = type;
        this.code = code;
        this.seq = seq;
        this.version = version;
        this.dataBinary = dataBinary;
    }

    public String getDevId() {
        return devId;
    }

    public int getType() {
        return type;
    }

    public int getCode() {
        return code;
    }

    public int getSeq() {
        return seq;
    }

    public String getVersion() {
        return version;
    }

    public byte[] getDataBinary() {
        return dataBinary;
    }
}
