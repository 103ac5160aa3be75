/*
 * Has a single method, so a lambda can implement it. The TyDiscoverDeviceData it receives may
 * carry a null name, icon or scan bean.
 */
package com.tuya.smart.activator.bluescan.api;

import com.tuya.smart.activator.bluescan.api.bean.TyDiscoverDeviceData;

/**
 * Hears each device the Bluetooth scan finds, with its product name and icon.
 */
public interface OnScanCallback {
    void deviceFound(TyDiscoverDeviceData deviceData);
}
