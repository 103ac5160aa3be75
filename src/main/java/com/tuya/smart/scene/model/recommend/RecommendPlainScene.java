/*
 * Pairs a device id with the rules that the cloud recommends for that device.
 */
package com.tuya.smart.scene.model.recommend;

import java.util.List;

/**
 * A scene that the cloud recommends for a set of devices.
 */
public class RecommendPlainScene {
    private String devId;
    /**
     * Typed as List<Object>, so each element must be cast to RecommendRuleData by the caller; an
     * element of another type throws ClassCastException at that cast.
     */
    private List<Object> ruleList;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    /** The recommended rules, {@link RecommendRuleData} each. */
    public List<Object> getRuleList() {
        return ruleList;
    }

    public void setRuleList(List<Object> ruleList) {
        this.ruleList = ruleList;
    }
}
