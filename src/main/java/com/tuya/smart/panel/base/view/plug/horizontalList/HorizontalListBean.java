/*
 * Extends the text item data with a list of control entries that the horizontal paging row
 * renders, one cell per entry.
 */
package com.tuya.smart.panel.base.view.plug.horizontalList;

import com.tuya.smart.panel.base.bean.ThirdControlBean;
import com.tuya.smart.uispec.list.plug.text.TextBean;

import java.util.List;

public class HorizontalListBean extends TextBean {

    private List<ThirdControlBean> list;

    public List<ThirdControlBean> getList() {
        return list;
    }

    public void setList(List<ThirdControlBean> list) {
        this.list = list;
    }
}
