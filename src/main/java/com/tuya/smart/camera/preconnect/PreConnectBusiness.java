/*
 * Sends a session-bound "tuya.m.p2p.pre.link.get" request, version 1.0, and passes its boolean
 * result to the listener.
 */
package com.tuya.smart.camera.preconnect;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

public class PreConnectBusiness extends Business {

    void getP2pPreConnectStatus(ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.p2p.pre.link.get", "1.0");
        apiParams.setSessionRequire(true);

        asyncRequestBoolean(apiParams, listener);
    }

}
