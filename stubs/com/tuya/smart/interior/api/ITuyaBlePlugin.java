/*
 * Stand-in for the device-cloud SDK: the Bluetooth LE plugin.
 */
package com.tuya.smart.interior.api;

import com.tuya.smart.android.ble.ITuyaBleManager;
import com.tuya.smart.android.ble.ITuyaBleOperator;

public interface ITuyaBlePlugin {
    ITuyaBleManager getTuyaBleManager();

    ITuyaBleOperator getTuyaBleOperator();

    ITuyaBeaconManager getTuyaBeaconManager();
}
