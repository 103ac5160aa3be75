/*
 * Turns a menu entry tagged as the custom header into a CustomHeaderViewBean that carries the
 * entry's raw data map. Entries with any other tag return null, so a different transfer can handle
 * them.
 */
package com.tuya.smart.panel.base.utils.transfer;

import com.tuya.smart.panel.base.view.plug.customheader.CustomHeaderViewBean;
import com.tuya.smart.panel.usecase.panelmore.bean.IMenuBean;
import com.tuya.smart.panel.usecase.panelmore.constant.PanelMoreConfigTag;
import com.tuya.smart.panel.usecase.panelmore.manager.IUIItemBeanTransfer;
import com.tuya.smart.uispec.list.bean.IUIItemBean;

import java.util.HashMap;

/**
 * 自定义 header
 */
public class CustomHeaderTransfer implements IUIItemBeanTransfer {


    @Override
    public IUIItemBean transfer(IMenuBean bean) {
        if(bean.getTag().equals(PanelMoreConfigTag.Companion.getTAG_CUSTOM_HEADER())) {
            CustomHeaderViewBean headerViewBean = new CustomHeaderViewBean();
            // The data must be a HashMap, or this raw cast throws ClassCastException. Null data is
            // stored as null.
            headerViewBean.setData((HashMap)bean.getData());
            return headerViewBean;
        }
        return null;
    }
}
