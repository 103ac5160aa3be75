/*
 * Stand-in for the device-cloud SDK: a product's panel (its UI and when its texts last changed).
 */
package com.tuya.smart.sdk.bean;

public class ProductPanelInfoBean {
    private String id;
    private UiInfo uiInfo;
    private long i18nTime;
    private java.util.Map<String, Object> panelConfig;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public UiInfo getUiInfo() {
        return uiInfo;
    }

    public void setUiInfo(UiInfo uiInfo) {
        this.uiInfo = uiInfo;
    }

    public long getI18nTime() {
        return i18nTime;
    }

    public void setI18nTime(long i18nTime) {
        this.i18nTime = i18nTime;
    }

    /** The product's panel settings (its panelConfig JSON), or null. */
    public java.util.Map<String, Object> getPanelConfig() {
        return panelConfig;
    }

    public void setPanelConfig(java.util.Map<String, Object> panelConfig) {
        this.panelConfig = panelConfig;
    }
}
