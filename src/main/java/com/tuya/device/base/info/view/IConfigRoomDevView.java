/*
 * Lets the presenter replace the picker's rooms with the home SDK's room list.
 */
package com.tuya.device.base.info.view;

import com.tuya.smart.home.sdk.bean.RoomBean;

import java.util.List;

/**
 * The room picker as its presenter drives it.
 */
public interface IConfigRoomDevView {
    void updateRoomList(List<RoomBean> roomBeanList);
}
