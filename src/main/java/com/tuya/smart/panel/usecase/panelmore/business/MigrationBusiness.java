/*
 * Sends a gateway id to the gateway-transfer enable query and passes the Boolean reply to the
 * listener.
 */
package com.tuya.smart.panel.usecase.panelmore.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;

public class MigrationBusiness extends Business {
    private static final String TAG = "MigrationBusiness";
    public static final String API_QUERY_GW_ENABLE = "tuya.m.transfer.gw.enable";

    public void queryGatewayEnable(String gwId, ResultListener<Boolean> listener) {

        L.d(TAG, "--devId--" + gwId);
        ApiParams apiParams = new ApiParams(MigrationBusiness.API_QUERY_GW_ENABLE, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("gwId", gwId);

        // asyncRequestBoolean parses the reply straight into a Boolean for the listener, with no
        // bean class.
        asyncRequestBoolean(apiParams, listener);

    }
}
