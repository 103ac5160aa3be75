/*
 * The presenter pushes the accessory list, switches the empty state on or off, and closes the
 * page, all through these calls.
 */
package com.tuya.smart.panel.base.accessory;

import com.tuya.smart.panel.base.accessory.bean.AccessoryBean;

import java.util.List;

/**
 * The accessories page as its presenter drives it.
 */
public interface IAccessoryUpdateView {
    void update(List<AccessoryBean> accessories);

    void showEmptyView(boolean show);

    void finishActivity();
}
