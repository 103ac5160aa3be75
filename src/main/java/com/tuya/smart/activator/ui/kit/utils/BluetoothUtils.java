/*
 * Static checks on the default Bluetooth adapter. A null adapter means no Bluetooth hardware, so
 * both checks then report false.
 */
package com.tuya.smart.activator.ui.kit.utils;

import android.bluetooth.BluetoothAdapter;

/**
 * The phone's Bluetooth: whether it has it and whether it is on.
 */
public final class BluetoothUtils {

    private BluetoothUtils() {
    }

    public static boolean isSupportBluetooth() {
        return BluetoothAdapter.getDefaultAdapter() != null;
    }

    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }
}
