/*
 * Stand-in for the device-cloud SDK: Bluetooth + Wi-Fi (multi-mode) pairing, keyed by the
 * device's uuid.
 */
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.sdk.api.IMultiModeActivatorListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.MultiModeActivatorBean;

public interface IMultiModeActivator {
    void startActivator(MultiModeActivatorBean bean, IMultiModeActivatorListener listener);

    void stopActivator(String uuid);

    /** Pairs the device over Bluetooth first, then brings it onto the Wi-Fi network. */
    void startBleActivator(MultiModeActivatorBean bean, IMultiModeActivatorListener listener);

    /** Brings a paired Bluetooth device (bean.devId) onto the Wi-Fi network bean.ssid. */
    void startWifiEnable(MultiModeActivatorBean bean, IMultiModeActivatorListener listener);

    void changeZigBeeSubToOldModel(MultiModeActivatorBean bean, IResultCallback callback);
}
