/*
 * An int with a getter and setter; until it is set, allowMaxNum reads 0.
 */
package com.tuya.smart.homepage.bean;

/**
 * The most devices a home may hold, as the cloud's config says.
 */
public class ConfigLimitBean {
    private int allowMaxNum;

    public int getAllowMaxNum() {
        return allowMaxNum;
    }

    public void setAllowMaxNum(int allowMaxNum) {
        this.allowMaxNum = allowMaxNum;
    }
}
