/*
 * The one setData call hands the page an arbitrary value together with its parsed DP bean.
 */
package com.tuya.smart.uispecs.component.shortcutview;

import com.tuya.smart.commonbiz.bean.IDpParseBean;

/**
 * A shortcut page that takes a device's new DP value while it shows.
 */
public interface IShortcutUpdator {
    void setData(Object obj, IDpParseBean bean);
}
