/*
 * Requests a device's upgrade information from the cloud API with a session required. The response
 * is parsed asynchronously as a list of BLE upgrade beans and delivered to the caller's listener.
 */
package com.tuya.smart.ota.biz.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.blemesh.bean.BLEUpgradeBean;
import com.tuya.smart.android.network.Business;

import java.util.ArrayList;

public class BleConfigBusionss extends Business {

    private static final String TUYA_M_DEVICE_UPGRADE_INFO = "tuya.m.device.upgrade.info";

    public void getUpgradeInfo(String devId, ResultListener<ArrayList<BLEUpgradeBean>> listener) {
        ApiParams apiParams = new ApiParams(TUYA_M_DEVICE_UPGRADE_INFO, "1.2");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        asyncArrayList(apiParams, BLEUpgradeBean.class, listener);
    }
}
