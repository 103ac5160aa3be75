/*
 * Asks the server for the maximum number of devices allowed and passes the parsed ConfigLimitBean
 * to the caller's listener asynchronously.
 */
package com.tuya.smart.homepage.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.homepage.bean.ConfigLimitBean;

/**
 *@Description 设备最大限制数量
 */
public class DeviceLimitBusiness extends Business {
    /**
     * 获取设备最大限制数量
     * @param listener {@link ConfigLimitBean}
     */
    public void queryDeviceAllowMaxNum(final ResultListener<ConfigLimitBean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.allow.maxNum", "1.0");
        // The request needs a logged-in session.
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, ConfigLimitBean.class, listener);
    }
}
