/*
 * Stand-in for the device-cloud SDK: a DP report as an extended device listener receives it (the
 * DPs as JSON, the time of each DP, and where the report came from).
 */
package com.tuya.smart.sdk.bean;

import java.util.Map;

public class DpsInfoBean {
    private String dps;
    private Map<String, Long> dpsTime;
    private int dpsSource;

    public String getDps() {
        return dps;
    }

    public void setDps(String dps) {
        this.dps = dps;
    }

    public Map<String, Long> getDpsTime() {
        return dpsTime;
    }

    public void setDpsTime(Map<String, Long> dpsTime) {
        this.dpsTime = dpsTime;
    }

    public int getDpsSource() {
        return dpsSource;
    }

    public void setDpsSource(int dpsSource) {
        this.dpsSource = dpsSource;
    }
}
