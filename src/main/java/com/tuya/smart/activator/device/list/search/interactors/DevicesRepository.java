/*
 * Callers pass a keyword with a page number and page size and get back one PageDevicesBean or a
 * bare failure. The support check answers with a single boolean through its own callback.
 */
package com.tuya.smart.activator.device.list.search.interactors;

import com.tuya.smart.activator.device.list.search.bean.PageDevicesBean;

/**
 * The cloud's product search: products by keyword, page by page, and whether search is offered.
 */
public interface DevicesRepository {
    interface GetDevicesListCallback {
        void onGetDevicesSuccess(PageDevicesBean pageDevicesBean);

        void onGetDevicesFailure();
    }

    interface SupportSearchCallback {
        void isSupport(boolean isSupport);
    }

    void getNetDevicesByKeyword(String keyword, int pageNo, int pageSize, GetDevicesListCallback callback);

    void getIsSupportSearch(SupportSearchCallback callback);
}
