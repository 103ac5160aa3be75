/*
 * The flag is kept as an int rather than a boolean, and it stays 0 until set.
 */
package com.tuya.smart.panel.usecase.panelmore.bean;

/**
 * Whether the device's product can be rated from its settings (1: yes).
 */
public class IsSupportEvaluateBean {
    private int isSupportEvaluate;

    public int getIsSupportEvaluate() {
        return isSupportEvaluate;
    }

    public void setIsSupportEvaluate(int isSupportEvaluate) {
        this.isSupportEvaluate = isSupportEvaluate;
    }

}
