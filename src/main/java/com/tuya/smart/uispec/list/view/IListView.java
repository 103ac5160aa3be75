/*
 * The callback a list screen implements to receive the whole item list it should show.
 */
package com.tuya.smart.uispec.list.view;

import com.tuya.smart.uispec.list.bean.IUIItemBean;

import java.util.List;

public interface IListView {
    void updateDataNotify(List<IUIItemBean> data);
}
