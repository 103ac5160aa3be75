/*
 * Wraps two asynchronous cloud API calls used during OTA: one polls upgrade progress for a device
 * and upgrade type, and the other queries whether RSSI reporting is supported. Each builds request
 * parameters holding the device id and leaves parsing into a single bean to the base class.
 */
package com.tuya.smart.ota.biz.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.panel.ota.bean.OTAProgressBean;
import com.tuya.smart.panel.ota.bean.RssiSupportBean;

public class OTABusiness extends Business {

    private static final String QUERY_OTA_PROGRESS = "tuya.m.device.upgrade.process.info";
    private static final String QUERY_RSSI = "tuya.m.device.upgrade.rssi.info.query";

    public void queryOtaProgress(String devId, int upgradeType, ResultListener<OTAProgressBean>
            listener) {
        // Unlike the RSSI query, this request does not set the session-required flag.
        ApiParams apiParams = new ApiParams(QUERY_OTA_PROGRESS, "1.1");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("type", upgradeType);
        asyncRequest(apiParams, OTAProgressBean.class, listener);
    }

    public void queryRssiSupport(String devId, ResultListener<RssiSupportBean>
            listener) {
        ApiParams apiParams = new ApiParams(QUERY_RSSI, "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, RssiSupportBean.class, listener);
    }
}
