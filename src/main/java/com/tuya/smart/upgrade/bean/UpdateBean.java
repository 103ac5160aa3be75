/*
 * Holds one update offer as plain get/set fields, filled from string resources or copied from an
 * UpdateDO. It is then handed to NewUpdateDialog.
 */
package com.tuya.smart.upgrade.bean;

/**
 * An app update offer: its version, the title and text to show, where to get it, and its level
 * (5 may be closed, 6 may not).
 */
public class UpdateBean {
    private String version;
    private String title;
    private String message;
    private String url;
    /**
     * Starts at 0 until it is set. Callers shown here set either 5 or the stored level.
     */
    private int upgradeLevel;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getUpgradeLevel() {
        return upgradeLevel;
    }

    public void setUpgradeLevel(int upgradeLevel) {
        this.upgradeLevel = upgradeLevel;
    }
}
