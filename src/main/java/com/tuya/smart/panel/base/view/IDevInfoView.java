/*
 * The page receives all its rows at once through a single callback.
 */
package com.tuya.smart.panel.base.view;

import com.tuya.smart.panel.usecase.panelmore.bean.MenuBean;

import java.util.List;

/**
 * The device information page: the device's facts (id, signal, addresses, time zone) as rows.
 */
public interface IDevInfoView {
    void updateData(List<MenuBean> list);
}
