/*
 * Turns the recommended-products menu entry into a clickable subtitle bean with an image. It adds
 * a red-dot flag read from RedDotVisibleHelper at conversion time. Other tags return null.
 */
package com.tuya.smart.panel.base.utils.transfer;

import com.tuya.smart.panel.base.view.plug.subImagetitle.SubtitleClickableBean3;
import com.tuya.smart.panel.usecase.panelmore.bean.IMenuBean;
import com.tuya.smart.panel.usecase.panelmore.constant.PanelMoreConfigTag;
import com.tuya.smart.panel.usecase.panelmore.manager.IUIItemBeanTransfer;
import com.tuya.smart.panel.utils.RedDotVisibleHelper;
import com.tuya.smart.uispec.list.bean.IUIItemBean;

public class SubtitleImageTransfer implements IUIItemBeanTransfer {

    @Override
    public IUIItemBean transfer(IMenuBean bean) {
        // The constant is the receiver of equals, so a null tag gives false instead of throwing.
        if (PanelMoreConfigTag.Companion.getTAG_RECOMMEND_PRODUCTS().equals(bean.getTag())) {
            // The status is read once per conversion, and the bean keeps that snapshot.
            boolean redDotShow = RedDotVisibleHelper.INSTANCE.getCurrentPidRedDotStatus();
            SubtitleClickableBean3 subtitleClickableBean = new SubtitleClickableBean3();
            subtitleClickableBean.setText(bean.getTitle());
            subtitleClickableBean.setTag(bean.getTag());
            // The target must be a decimal integer string, for example "12" becomes id 12. Null or
            // non-numeric text throws NumberFormatException.
            subtitleClickableBean.setId(Integer.parseInt(bean.getTarget()));
            subtitleClickableBean.setObject(bean.getData());
            subtitleClickableBean.setRedDotShow(redDotShow);
            return subtitleClickableBean;
        }
        return null;
    }
}
