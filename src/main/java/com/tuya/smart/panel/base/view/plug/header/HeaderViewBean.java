/*
 * Data bean for the device header row. It holds the device name, icon URL and position, filled by
 * HeaderTransfer from the menu entry's data map, on top of the TextBean text fields.
 */
package com.tuya.smart.panel.base.view.plug.header;

import com.tuya.smart.uispec.list.plug.text.TextBean;

/**
 * 基本信息 - 数据层
 */
public class HeaderViewBean extends TextBean {

    /**
     * 设备名称
     */
    private String devName;

    /**
     * 设备的 Icon
     */
    private String iconUrl;

    /**
     * 位置
     */
    private String devPosition;

    public String getDevName() {
        return devName;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getDevPosition() {
        return devPosition;
    }

    public void setDevPosition(String devPosition) {
        this.devPosition = devPosition;
    }
}
