/*
 * Single-method callback through which the async insert methods of PanelMoreMenuService deliver
 * their row.
 */
package com.tuya.smart.panel.usecase.panelmore.service;

import com.tuya.smart.panel.usecase.panelmore.bean.IMenuBean;

/**
 * Hands over a menu row that is built asynchronously (null when there is none to show).
 */
public interface IMenuItemCallback {
    void setMenuItem(IMenuBean item);
}
