/*
 * Builds a clickable subtitle bean for two menu tags, OTA and location access. Both copy the
 * title, subtitle, tag and a numeric id parsed from the target. Only the OTA branch also reads the
 * data, as a new-version flag. Other tags return null.
 */
package com.tuya.smart.panel.base.utils.transfer;

import com.tuya.smart.panel.base.view.plug.subtitle.SubtitleClickableBean2;
import com.tuya.smart.panel.usecase.panelmore.bean.IMenuBean;
import com.tuya.smart.panel.usecase.panelmore.constant.PanelMoreConfigTag;
import com.tuya.smart.panel.usecase.panelmore.manager.IUIItemBeanTransfer;
import com.tuya.smart.uispec.list.bean.IUIItemBean;

public class SubtitleTransfer implements IUIItemBeanTransfer {

	@Override
	public IUIItemBean transfer(IMenuBean bean) {
		if (PanelMoreConfigTag.Companion.getTAG_OTA().equals(bean.getTag())) {
			SubtitleClickableBean2 subtitleClickableBean = new SubtitleClickableBean2();
			subtitleClickableBean.setText(bean.getTitle());
			subtitleClickableBean.setSubTitle(bean.getSubTitle());
			subtitleClickableBean.setTag(bean.getTag());
			// parseInt throws NumberFormatException if the target is not an integer string, such
			// as "abc" or null.
			subtitleClickableBean.setId(Integer.parseInt(bean.getTarget()));
			// The has-new flag is set only when data is present, so null data leaves the bean's
			// default. Non-null data must be a Boolean.
			if (bean.getData() != null) {
				subtitleClickableBean.setHasNew((Boolean) bean.getData());
			}
			return subtitleClickableBean;
		} else if (PanelMoreConfigTag.Companion.getTAG_LOCATION_ACCESS().equals(bean.getTag())) {
			SubtitleClickableBean2 subtitleClickableBean = new SubtitleClickableBean2();
			subtitleClickableBean.setText(bean.getTitle());
			subtitleClickableBean.setSubTitle(bean.getSubTitle());
			subtitleClickableBean.setTag(bean.getTag());
			subtitleClickableBean.setId(Integer.parseInt(bean.getTarget()));
			return subtitleClickableBean;
		}

		return null;
	}
}
