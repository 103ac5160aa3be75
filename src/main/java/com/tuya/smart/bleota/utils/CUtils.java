/*
 * Reports whether Bluetooth is on by reading the state of a lazily cached default adapter. A
 * missing adapter or any exception while reading gives state 0, which never equals STATE_ON, so
 * both count as off.
 */
package com.tuya.smart.bleota.utils;

import android.bluetooth.BluetoothAdapter;

public class CUtils {

    /**
     * Filled on the first call to getBluetoothAdapter; if getDefaultAdapter returns null it stays
     * null and the lookup is repeated on the next call.
     */
    private static BluetoothAdapter mBluetoothAdapter;


    public static boolean isBluetoothEnabled() {
        int bluetoothState = 0;
        bluetoothState = getBluetoothState();
        if (bluetoothState == BluetoothAdapter.STATE_ON) {
            return true;
        } else {
            return false;
        }
    }

    private static int getBluetoothState() {
        int state = 0;
        try {
            BluetoothAdapter bluetoothAdapter = getBluetoothAdapter();
            if (null != bluetoothAdapter) {
                state = bluetoothAdapter.getState();
            }
        } catch (Exception e) {
            e.printStackTrace();
            state = 0;
        }
        return state;
    }

    public static BluetoothAdapter getBluetoothAdapter() {
        if (null == mBluetoothAdapter) {

            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        return mBluetoothAdapter;
    }
}
