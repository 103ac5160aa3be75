/*
 * Results reach the screen through these three callbacks. A failed search carries no code or
 * message, only the fact that it failed.
 */
package com.tuya.smart.activator.device.list.search.view;

import com.tuya.smart.activator.device.list.search.bean.PageDevicesBean;

/**
 * The product search screen: a page of results, a failed search, and whether search is offered.
 */
public interface ISearchDevicesView {
    void onGetDevicesSuccess(PageDevicesBean pageDevicesBean);

    void onGetDevicesFailure();

    void isSupportSearch(boolean isSupport);
}
