/*
 * Interface the settings page implements so its presenter can fill the rows, toggle a loading
 * indicator and close the page.
 */
package com.tuya.smart.panel.base.view;

import com.tuya.smart.uispec.list.bean.IUIItemBean;

import java.util.List;

/**
 * The settings page of a device's or group's panel, as its presenter drives it.
 */
public interface IPanelMoreView {
    /** Shows the settings rows. */
    void updateMenuList(List<IUIItemBean> list);

    void showLoading();

    void hideLoading();

    void finishActivity();
}
