/*
 * Fetches the BLE plugin from PluginManager on first use and keeps it in a static field. Each call
 * returns that plugin's BLE operator.
 */
package com.tuya.smart.activator.bluescan;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.ble.ITuyaBleOperator;
import com.tuya.smart.interior.api.ITuyaBlePlugin;

public class TyActivatorDeviceCoreKit {
    private static ITuyaBlePlugin mBlePlugin;

    public static ITuyaBleOperator getBleOperator() {
        if (mBlePlugin == null) {
            mBlePlugin = PluginManager.service(ITuyaBlePlugin.class);
        }
        return mBlePlugin.getTuyaBleOperator();
    }
}
