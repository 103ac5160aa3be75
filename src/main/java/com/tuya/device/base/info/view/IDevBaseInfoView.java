/*
 * Callbacks for the info page: refresh it, set its menu rows, give a default icon URL, change the
 * icon for a device id, show the room name and toggle the change options.
 */
package com.tuya.device.base.info.view;

import com.syteno.stencil.bean.MenuBean;

import java.util.List;

/**
 * The device info page as its presenter drives it.
 */
public interface IDevBaseInfoView {
    void updateData();

    void setList(List<MenuBean> list);

    String getDefaultUrl();

    void setFilter(Boolean isUpdate);

    void updateDeviceImg(String devId, String data);

    void hideDeviceChangeMenu(Boolean isUpdate);

    void updateDeviceLocation(String room);

    void showIcon();
}
