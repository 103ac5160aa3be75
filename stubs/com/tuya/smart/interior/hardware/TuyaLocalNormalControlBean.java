package com.tuya.smart.interior.hardware;

import java.util.Map;

/**
 * Stand-in for the device-cloud SDK's plain local command (outside code).
 */
public class TuyaLocalNormalControlBean {
    private String devId;
    private int frameTypeEnum;
    private Map<String, Object> data;
    private String localKey;
    private String lpv;

    public TuyaLocalNormalControlBean(String devId, int frameTypeEnum, Map<String, Object> data, String localKey, String lpv) {
        this.devId = devId;
        this.frameTypeEnum = frameTypeEnum;
        this.data = data;
        this.localKey = localKey;
        this.lpv = lpv;
    }

    public String getDevId() {
        return devId;
    }

    public int getFrameTypeEnum() {
        return frameTypeEnum;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public String getLocalKey() {
        return localKey;
    }

    public String getLpv() {
        return lpv;
    }
}
