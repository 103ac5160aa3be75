/*
 * Wraps one DeviceBusiness, created with the model, and forwards each family lookup for a device
 * id to it, handing the caller's listener through unchanged so the result goes straight to that
 * listener.
 */
package com.tuya.smart.rnplugin.tyrctlocalalarmmanager.alarm.receiver;

import com.tuya.smart.android.network.Business;
import com.tuya.smart.rnplugin.tyrctlocalalarmmanager.alarm.business.DeviceBusiness;
import com.tuya.smart.sdk.bean.GroupBean;

public class DeviceDataModel {
    private DeviceBusiness mDeviceBusiness;

    public DeviceDataModel() {
        mDeviceBusiness = new DeviceBusiness();
    }


    public void getFamilyByDevice(String devId, Business.ResultListener<GroupBean> beanResultListener) {
        mDeviceBusiness.getFamilyByDevice(devId, beanResultListener);
    }
}
