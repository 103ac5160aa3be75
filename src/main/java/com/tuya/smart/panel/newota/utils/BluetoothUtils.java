/*
 * Reports whether the default Bluetooth adapter is on, caching the adapter after the first
 * successful lookup.
 */
package com.tuya.smart.panel.newota.utils;

import android.bluetooth.BluetoothAdapter;

public class BluetoothUtils {

    private static BluetoothAdapter mBluetoothClassicAdapter;

    public static boolean isBluetoothEnabled() {
        // With no adapter the state stays 0, which is not STATE_ON, so the result is false.
        int state = 0;
        BluetoothAdapter adapter = getBluetoothClassicAdapter();
        if (null != adapter) {
            state = adapter.getState();
        }
        if (state == BluetoothAdapter.STATE_ON) {
            return true;
        }
        return false;
    }

    public static BluetoothAdapter getBluetoothClassicAdapter() {
        // A null adapter is not cached, so the lookup repeats on each call until one is found.
        if (null == mBluetoothClassicAdapter) {
            mBluetoothClassicAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        return mBluetoothClassicAdapter;
    }

}
