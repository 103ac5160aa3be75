/*
 * Reports whether the phone's Bluetooth adapter is on, and can ask the user to switch it on
 * through the system enable dialog.
 */
package com.tuya.smart.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;

/**
 * Bluetooth state of the phone.
 */
public final class BLEUtil {

    private BLEUtil() {
    }

    /**
     * True when the phone has Bluetooth and it is switched on.
     */
    public static boolean checkBLEEnabled(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // A missing Bluetooth service or a missing adapter counts as off, not as an error.
        return manager != null && manager.getAdapter() != null && manager.getAdapter().isEnabled();
    }

    /**
     * True when Bluetooth is on; otherwise asks the user to switch it on, answering the activity
     * with requestCode.
     */
    public static boolean checkBLEEnabled(Activity activity, int requestCode) {
        if (checkBLEEnabled(activity)) {
            return true;
        }
        // Returns false even when the user goes on to accept. The answer comes later in the
        // activity's onActivityResult with this requestCode.
        activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), requestCode);
        return false;
    }
}
