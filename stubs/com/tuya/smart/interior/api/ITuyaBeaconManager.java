/*
 * Stand-in for the device-cloud SDK: Bluetooth beacon devices.
 */
package com.tuya.smart.interior.api;

import com.tuya.smart.sdk.api.IResultCallback;

import java.util.List;

public interface ITuyaBeaconManager {
    /** Asks the beacon devices for their state; their answers update the devices. */
    void queryDevicesStatus(List<String> devIds, IResultCallback callback);

    /** Scans for the devices' beacon adverts; with no Bluetooth radio here, none is heard. */
    default void startScanBeacon(List<String> devIds) {
        com.tuya.smart.home.sdk.standin.TuyaBlePluginStandIn.SCANNING.addAll(devIds);
    }

    default void stopScanBeacon(List<String> devIds) {
        com.tuya.smart.home.sdk.standin.TuyaBlePluginStandIn.SCANNING.removeAll(devIds);
    }
}
