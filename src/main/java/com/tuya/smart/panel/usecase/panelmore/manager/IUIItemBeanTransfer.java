/*
 * DataTransferUtil asks each registered transfer in turn and keeps the first non-null item, so
 * returning null hands the row on.
 */
package com.tuya.smart.panel.usecase.panelmore.manager;

import com.tuya.smart.panel.usecase.panelmore.bean.IMenuBean;
import com.tuya.smart.uispec.list.bean.IUIItemBean;

/**
 * Turns a settings menu row into the list item that shows it; null when the row's tag is not
 * this transfer's.
 */
public interface IUIItemBeanTransfer {
    IUIItemBean transfer(IMenuBean bean);
}
