/*
 * Stand-in for the BLE business bundle's listener of the current home's devices (Wi-Fi and BLE
 * alike) joining, leaving, or the whole list being loaded.
 */
package com.tuya.smart.bluet.api;

import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

public interface TuyaCombineDeviceUpdateListener {
    void onFamilyDeviceListUpdate(long homeId, List<DeviceBean> beanList);

    void onDeviceAdd(DeviceBean deviceBean);

    void onDeviceDelete(String devId);
}
