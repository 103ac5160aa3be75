/*
 * Stand-in for the device-cloud SDK: how a product's panel is shown (its kind "RN", "H5" or "NA",
 * the package "<ui id>_<version>", the RN version it needs and its release phase).
 */
package com.tuya.smart.sdk.bean;

public class UiInfo {
    private String type;
    private String ui;
    private String phase;
    private boolean rnFind;
    private String appRnVersion;
    private String name;
    private Object uiConfig;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUi() {
        return ui;
    }

    public void setUi(String ui) {
        this.ui = ui;
    }

    public String getPhase() {
        return phase;
    }

    public void setPhase(String phase) {
        this.phase = phase;
    }

    /** Whether the cloud has an RN package for this panel. */
    public boolean getRnFind() {
        return rnFind;
    }

    public void setRnFind(boolean rnFind) {
        this.rnFind = rnFind;
    }

    public String getAppRnVersion() {
        return appRnVersion;
    }

    public void setAppRnVersion(String appRnVersion) {
        this.appRnVersion = appRnVersion;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getUiConfig() {
        return uiConfig;
    }

    public void setUiConfig(Object uiConfig) {
        this.uiConfig = uiConfig;
    }
}
