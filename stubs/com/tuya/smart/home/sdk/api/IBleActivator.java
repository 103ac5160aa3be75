/*
 * Stand-in for the device-cloud SDK: Bluetooth pairing, keyed by the device's uuid.
 */
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.sdk.api.IBleActivatorListener;
import com.tuya.smart.sdk.bean.BleActivatorBean;

public interface IBleActivator {
    void startActivator(BleActivatorBean bean, IBleActivatorListener listener);

    void stopActivator(String uuid);
}
