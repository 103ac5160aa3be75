/*
 * Stand-in for the device-cloud SDK's Bluetooth LE manager. This machine has no Bluetooth devices
 * to reach: a connection is never made and data sent to a device fails as "not connected".
 */
package com.tuya.smart.android.ble;

import com.tuya.smart.android.ble.api.OnBleSendChannelListener;
import com.tuya.smart.android.ble.api.OnBleToDeviceListener;
import com.tuya.smart.android.ble.builder.BleConnectBuilder;

import java.util.List;

public interface ITuyaBleManager {
    void connectBleDevice(List<? extends BleConnectBuilder> builderList);

    void publishTransparentData(String devId, byte[] data, OnBleSendChannelListener listener);

    void registerBleRespListener(OnBleToDeviceListener listener);

    void unRegisterBleRespListener(OnBleToDeviceListener listener);
}
