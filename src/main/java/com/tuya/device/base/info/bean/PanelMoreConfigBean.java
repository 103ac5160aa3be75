/*
 * Holds only the entry's type string, which stays null until it is set.
 */
package com.tuya.device.base.info.bean;

/**
 * One entry of the devBaseInfo list in configList.json; its type names a row
 * ("set_icon", "set_name", "set_position") or a feature ("dev_icon").
 */
public class PanelMoreConfigBean {
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
