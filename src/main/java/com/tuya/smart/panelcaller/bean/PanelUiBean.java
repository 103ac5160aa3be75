/*
 * Mutable holder for a product's UiInfo, pid and i18n timestamp, filled through setters and read
 * once by PanelBean's constructor; fields never set read as null or 0.
 */
package com.tuya.smart.panelcaller.bean;

import com.tuya.smart.sdk.bean.UiInfo;

public class PanelUiBean {
    private UiInfo mUiInfo;
    private String pid;
    private long i18nTime;

    public UiInfo getUiInfo() {
        return mUiInfo;
    }

    public void setUiInfo(UiInfo uiInfo) {
        mUiInfo = uiInfo;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public long getI18nTime() {
        return i18nTime;
    }

    public void setI18nTime(long i18nTime) {
        this.i18nTime = i18nTime;
    }
}
