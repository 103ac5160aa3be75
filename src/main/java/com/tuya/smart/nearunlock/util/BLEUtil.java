/*
 * Static Bluetooth check on the default adapter, which is null on phones without Bluetooth; hence
 * the null test.
 */
package com.tuya.smart.nearunlock.util;

import android.bluetooth.BluetoothAdapter;

public class BLEUtil {

    /**
     * True when the phone has Bluetooth and it is switched on.
     */
    public static boolean checkBLEEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }
}
