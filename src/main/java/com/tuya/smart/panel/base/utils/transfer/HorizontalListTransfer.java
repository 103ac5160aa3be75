/*
 * Turns a menu entry tagged as third-party control into a HorizontalListBean that holds the
 * entry's data as its list. Null data and any other tag both return null.
 */
package com.tuya.smart.panel.base.utils.transfer;

import com.tuya.smart.panel.base.view.plug.horizontalList.HorizontalListBean;
import com.tuya.smart.panel.usecase.panelmore.bean.IMenuBean;
import com.tuya.smart.panel.usecase.panelmore.constant.PanelMoreConfigTag;
import com.tuya.smart.panel.usecase.panelmore.manager.IUIItemBeanTransfer;
import com.tuya.smart.uispec.list.bean.IUIItemBean;

import java.util.List;

public class HorizontalListTransfer implements IUIItemBeanTransfer {


    @Override
    public IUIItemBean transfer(IMenuBean bean) {
        if(bean.getTag().equals(PanelMoreConfigTag.Companion.getTAG_THIRD_CONTROL())) {
            // Null data returns null, so no row is built rather than an empty list.
            if (bean.getData() == null) {
                return null;
            }
            HorizontalListBean horizontalListBean = new HorizontalListBean();
            // Raw cast: the data must be a List, but its element types are not checked here.
            horizontalListBean.setList((List) bean.getData());
            return horizontalListBean;
        }
        return null;
    }
}
