/*
 * Holds an upgrade's status code and progress value as plain mutable fields, returned by the Wi-Fi
 * use case's progress query.
 */
package com.tuya.smart.panel.ota.bean;

/**
 * <p>descroption 自动升级状态数据模型</p>
 */
public class OTAProgressBean {
    private int upgradeStatus;
    private int progress;

    public int getUpgradeStatus() {
        return upgradeStatus;
    }

    public void setUpgradeStatus(int upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
