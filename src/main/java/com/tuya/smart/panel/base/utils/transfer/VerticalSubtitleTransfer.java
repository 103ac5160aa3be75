/*
 * Turns the cloud-activation menu entry into a vertical subtitle bean. It copies the title and
 * subtitle, parses the target into the id, and takes a loading flag from the data. Other tags
 * return null.
 */
package com.tuya.smart.panel.base.utils.transfer;

import com.tuya.smart.panel.base.view.plug.verticalSubtitle.VerticalSubtitleClickableBean;
import com.tuya.smart.panel.usecase.panelmore.bean.IMenuBean;
import com.tuya.smart.panel.usecase.panelmore.constant.PanelMoreConfigTag;
import com.tuya.smart.panel.usecase.panelmore.manager.IUIItemBeanTransfer;
import com.tuya.smart.uispec.list.bean.IUIItemBean;

public class VerticalSubtitleTransfer implements IUIItemBeanTransfer  {

    @Override
    public IUIItemBean transfer(IMenuBean bean) {

        if (PanelMoreConfigTag.Companion.getTAG_CONNECT_CLOUD_ACTIVATION().equals(bean.getTag())) {
            VerticalSubtitleClickableBean verticalSubtitleClickableBean = new VerticalSubtitleClickableBean();
            verticalSubtitleClickableBean.setText(bean.getTitle());
            verticalSubtitleClickableBean.setSubTitle(bean.getSubTitle());
            // The target must parse as an integer, or NumberFormatException is thrown.
            verticalSubtitleClickableBean.setId(Integer.parseInt(bean.getTarget()));
            // The data is cast to Boolean with no null check first. A non-Boolean value throws
            // ClassCastException.
            verticalSubtitleClickableBean.setLoading((Boolean) bean.getData());
            return verticalSubtitleClickableBean;
        }
        return null;
    }
}
