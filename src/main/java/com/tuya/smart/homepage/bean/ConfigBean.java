/*
 * A holder for the home page's remote config. Fields that were never set keep Java defaults
 * (false, 0 and null), so readers must handle null strings.
 */
package com.tuya.smart.homepage.bean;

/**
 * The home page's remote config: the camera list switch and threshold, the authorisation guide,
 * the group guide url and the panels' common config.
 */
public class ConfigBean {
    /**
     * Together with ipcThreshold, controls the camera list.
     */
    private boolean ipcSwitch;
    private int ipcThreshold;
    private String authGuideCategory;
    private String authGuideUrl;
    private String deviceGroupGuideUrl;
    /**
     * Kept as one unparsed string; whoever reads it parses it.
     */
    private String panelCommonConfig;

    public boolean isIpcSwitch() {
        return ipcSwitch;
    }

    public void setIpcSwitch(boolean ipcSwitch) {
        this.ipcSwitch = ipcSwitch;
    }

    public int getIpcThreshold() {
        return ipcThreshold;
    }

    public void setIpcThreshold(int ipcThreshold) {
        this.ipcThreshold = ipcThreshold;
    }

    public String getAuthGuideCategory() {
        return authGuideCategory;
    }

    public void setAuthGuideCategory(String authGuideCategory) {
        this.authGuideCategory = authGuideCategory;
    }

    public String getAuthGuideUrl() {
        return authGuideUrl;
    }

    public void setAuthGuideUrl(String authGuideUrl) {
        this.authGuideUrl = authGuideUrl;
    }

    public String getDeviceGroupGuideUrl() {
        return deviceGroupGuideUrl;
    }

    public void setDeviceGroupGuideUrl(String deviceGroupGuideUrl) {
        this.deviceGroupGuideUrl = deviceGroupGuideUrl;
    }

    public String getPanelCommonConfig() {
        return panelCommonConfig;
    }

    public void setPanelCommonConfig(String panelCommonConfig) {
        this.panelCommonConfig = panelCommonConfig;
    }
}
