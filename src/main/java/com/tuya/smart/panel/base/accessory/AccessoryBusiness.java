/*
 * Wraps two device-accessory endpoints on top of the network Business base class. One fetches a
 * device's accessories as AccessoryBean objects, and the other deletes one accessory and reports
 * the outcome as a boolean.
 */
package com.tuya.smart.panel.base.accessory;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.panel.base.accessory.bean.AccessoryBean;

import java.util.ArrayList;

public class AccessoryBusiness extends Business {

    /**
     * Only the device id is posted. asyncArrayList parses the response into AccessoryBean items
     * and hands them to the listener.
     */
    public void queryDeviceFittingList(String devId, ResultListener<ArrayList<AccessoryBean>> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.fittings.list", "1.0");
        apiParams.putPostData("devId", devId);
        asyncArrayList(apiParams, AccessoryBean.class, listener);
    }

    /**
     * devId, key and bizType are posted together to pick out the single accessory to remove.
     */
    public void deleteDeviceFitting(String devId, String key, int bizType, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams("tuya.m.device.fittings.single.delete", "1.0");
        params.putPostData("devId", devId);
        params.putPostData("key", key);
        params.putPostData("bizType", bizType);
        asyncRequestBoolean(params, listener);
    }
}
