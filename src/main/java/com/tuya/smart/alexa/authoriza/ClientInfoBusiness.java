/*
 * Sends a session-bound request for the client info of one device and hands the parsed
 * ClientInfoBean to the listener through asyncRequest.
 */
package com.tuya.smart.alexa.authoriza;

import com.tuya.smart.alexa.authoriza.bean.ClientInfoBean;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

public class ClientInfoBusiness extends Business {
    public static final String API_CLIENT_INFO = "tuya.proxy.app.afi.clientInfo";

    public void getClientInfo(String devId, ResultListener<ClientInfoBean> listener) {
        // A null device id returns at once without calling the listener.
        if (devId == null) {
            return;
        }
        ApiParams apiParams = new ApiParams(API_CLIENT_INFO, "1.0");
        apiParams.putPostData("deviceId", devId);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, ClientInfoBean.class, listener);
    }
}
