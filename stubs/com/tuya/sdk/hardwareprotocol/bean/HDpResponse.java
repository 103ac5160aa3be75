package com.tuya.sdk.hardwareprotocol.bean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the device-cloud SDK's local dp report (outside code), parsed from a frame body
 * such as {"devId":"...","cid":"...","ctype":0,"mbid":"...","dps":{"1":true},"t":1600000000}.
 */
public class HDpResponse {
    private String devId;
    private String cid;
    private int ctype;
    private String mbid;
    private Map<String, Object> dps = new LinkedHashMap<>();
    private long t;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public int getCtype() {
        return ctype;
    }

    public void setCtype(int ctype) {
        this.ctype = ctype;
    }

    public String getMbid() {
        return mbid;
    }

    public void setMbid(String mbid) {
        this.mbid = mbid;
    }

    public Map<String, Object> getDps() {
        return dps;
    }

    public void setDps(Map<String, Object> dps) {
        this.dps = dps == null ? new LinkedHashMap<String, Object>() : dps;
    }

    public long getT() {
        return t;
    }

    public void setT(long t) {
        this.t = t;
    }
}
