/*
 * Holds one gateway for the picker: its code, image URL, name, home name, and whether it is the
 * current choice. ChooseGatewayActivity reads the name and the selected flag to build each row's
 * text.
 */
package com.tuya.smart.migration.bean;

/**
 * One selectable gateway row of the migration target picker.
 */
public class GatewayBean {
    private String deviceCode;
    private String url;
    private String deviceName;
    private String familyName;
    /**
     * Controls the check mark before the row's name; it is false until set.
     */
    private boolean selected;

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
