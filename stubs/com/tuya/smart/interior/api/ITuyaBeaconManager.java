/*
 * Stand-in for the device-cloud SDK: Bluetooth beacon devices.
 */
package com.tuya.smart.interior.api;

import com.tuya.smart.sdk.api.IResultCallback;

import java.util.List;

public interface ITuyaBeaconManager {
    /** Asks the beacon devices for their state; their answers update the devices. */
    void queryDevicesStatus(List<String> devIds, IResultCallback callback);
}
