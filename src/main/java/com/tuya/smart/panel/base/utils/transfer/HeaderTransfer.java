/*
 * Turns a menu entry tagged as the standard header into a HeaderViewBean. It copies three string
 * values from the entry's data map and gives the row a fixed view id. Any other tag returns null.
 */
package com.tuya.smart.panel.base.utils.transfer;

import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.view.plug.header.HeaderViewBean;
import com.tuya.smart.panel.usecase.panelmore.bean.IMenuBean;
import com.tuya.smart.panel.usecase.panelmore.constant.PanelMoreConfigTag;
import com.tuya.smart.panel.usecase.panelmore.manager.IUIItemBeanTransfer;
import com.tuya.smart.uispec.list.bean.IUIItemBean;

import java.util.HashMap;

/**
 * header
 */
public class HeaderTransfer implements IUIItemBeanTransfer {


    @Override
    public IUIItemBean transfer(IMenuBean bean) {
        // getTag() is called before equals, so a null tag throws NullPointerException here.
        if(bean.getTag().equals(PanelMoreConfigTag.Companion.getTAG_HEADER())) {
            HeaderViewBean headerViewBean = new HeaderViewBean();
            // Data must be a HashMap. If it is null, the get calls below throw. A missing key just
            // leaves that field null.
            HashMap<String,String> data = (HashMap)bean.getData();
            headerViewBean.setIconUrl(data.get("iconUrl"));
            headerViewBean.setDevName(data.get("devName"));
            headerViewBean.setDevPosition(data.get("devPosition"));
            // Every header bean gets this same id, whatever the entry's target is.
            headerViewBean.setId(R.id.rl_panel_edit_device_rl);
            return headerViewBean;
        }
        return null;
    }
}
