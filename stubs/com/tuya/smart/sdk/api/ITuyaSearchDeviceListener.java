/*
 * Stand-in for the device-cloud SDK: hears of each device found on the local network.
 */
package com.tuya.smart.sdk.api;

import com.tuya.smart.sdk.enums.DeviceActiveEnum;

public interface ITuyaSearchDeviceListener {
    void onDeviceFind(String devId, DeviceActiveEnum active);
}
