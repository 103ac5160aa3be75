package com.tuya.smart.interior.hardware;

import java.util.Map;

/**
 * Stand-in for the device-cloud SDK's local dp command (outside code).
 */
public class TuyaLocalControlBean extends TuyaLocalNormalControlBean {
    private int protocol;
    private long t;
    private String o;
    private String s;

    public TuyaLocalControlBean(String devId, int frameTypeEnum, Map<String, Object> data, String localKey, String lpv) {
        super(devId, frameTypeEnum, data, localKey, lpv);
    }

    public int getProtocol() {
        return protocol;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    public long getT() {
        return t;
    }

    public void setT(long t) {
        this.t = t;
    }

    public String getO() {
        return o;
    }

    public void setO(String o) {
        this.o = o;
    }

    public String getS() {
        return s;
    }

    public void setS(String s) {
        this.s = s;
    }
}
