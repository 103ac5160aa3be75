/*
 * Has the same shape as DevicesRepository: the same keyword, page number and page size go in. A
 * page of results, a failure or a support flag comes back through this interface's own listener
 * types.
 */
package com.tuya.smart.activator.device.list.search.interactors;

import com.tuya.smart.activator.device.list.search.bean.PageDevicesBean;

/**
 * The product search use case.
 */
public interface SearchDevicesInteractor {
    interface GetDevicesListListener {
        void onGetDevicesListSuccess(PageDevicesBean pageDevicesBean);

        void onGetDevicesListFaulure();
    }

    interface SupportSearchCallback {
        void supportSearch(boolean isSupport);
    }

    void getDevicesByKeyword(String keyword, int pageNo, int pageSize, GetDevicesListListener listener);

    void isSupportSearch(SupportSearchCallback callback);
}
