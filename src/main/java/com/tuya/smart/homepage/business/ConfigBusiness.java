/*
 * Fetches the client configuration from the server asynchronously and passes the parsed ConfigBean
 * to the caller's listener.
 */
package com.tuya.smart.homepage.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.homepage.bean.ConfigBean;

/**
 *@Description 客户端配置信息
 */
public final class ConfigBusiness extends Business {
    /**
     * 获取客户端配置信息
     * @param listener {@link ConfigBean}
     */
    public void getConfig(final ResultListener<ConfigBean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.client.conf.get", "1.0");
        // The request needs a logged-in session.
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, ConfigBean.class, listener);
    }
}
