/*
 * On a pad, builds a new list that keeps every item except text items carrying one of six listed
 * tags, and also drops a HorizontalListBean item that directly follows a text item tagged
 * third-party_control. Off a pad, or for null input, the list comes back unchanged.
 */
package com.tuya.smart.panel.base.activity;

import com.tuya.smart.panel.base.view.plug.horizontalList.HorizontalListBean;
import com.tuya.smart.uispec.list.bean.IUIItemBean;
import com.tuya.smart.uispec.list.plug.text.TextBean;
import com.syteno.stencil.utils.PadUtil;

import java.util.ArrayList;
import java.util.List;

public class DeviceFilter {

    public static List<IUIItemBean> filter(List<IUIItemBean> filterItems) {
        // Here the caller's own list object is returned rather than a new one.
        if(!PadUtil.isPad() || filterItems == null) {
            return filterItems;
        }
        List<IUIItemBean> filterOut = new ArrayList<>();

        for(int i=0; i<filterItems.size(); i++) {
            IUIItemBean itemBean = filterItems.get(i);
            if(itemBean instanceof TextBean) {
                String tab = ((TextBean) itemBean).getTag();
                IUIItemBean lastItemBean = null;
                if(i > 0) {
                   lastItemBean =  filterItems.get(i - 1);
                }
                if(itemBean instanceof HorizontalListBean && lastItemBean instanceof TextBean) {
                    if("third-party_control".equals(((TextBean) lastItemBean).getTag())) {
                        continue;
                    }
                }
                if(tab == null) {
                    filterOut.add(itemBean);
                } else {
                    // A tag matching any case below drops the item, while an untagged text item or
                    // any other tag is kept; e.g. a TextBean tagged sync_control is skipped.
                    switch (tab) {
                        case "scene_and_automation":
                        case "add_icon_to_home_screen":
                        case "check_device_network":
                        case "third-party_control":
                        case "sync_control":
                        case "sub_device_migrate":
                            break;
                        default:
                            filterOut.add(itemBean);
                            break;
                    }
                }
            } else {
                filterOut.add(itemBean);
            }
        }
        return filterOut;
    }
}
