/*
 * Polls the BLE manager's local-online flag on the main thread through a Handler. It reschedules
 * one Runnable until the device is online or the deadline passes, then calls the callback exactly
 * once, on the main thread. Each call keeps its own deadline and Runnable, so overlapping checks
 * run side by side and none can be cancelled.
 */
package com.tuya.smart.rnplugin.tyrctblemanager;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tuya.smart.android.ble.ITuyaBleManager;
import com.tuya.smart.base.util.InnerDeviceCoreProxy;

/**
 * Waits up to a time-out for a Bluetooth device to be reachable locally, looking again every half
 * second, and reports once: true as soon as it is, false when the time runs out.
 */
public class TuyaBluetoothDeviceOnlineCheck {
    private static final long INTERVAL = 500;

    public interface OnlineCheckCallback {
        void onResult(boolean online);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public void checkoutLocalOnline(long timeOut, final String deviceId, final OnlineCheckCallback callback) {
        // The deadline uses uptimeMillis, the clock Handler scheduling uses, so time in deep sleep
        // does not count.
        final long end = SystemClock.uptimeMillis() + timeOut;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The manager is looked up on each poll, and a missing one counts as offline.
                ITuyaBleManager bleManager = InnerDeviceCoreProxy.getBleManager();
                boolean online = bleManager != null && bleManager.isBleLocalOnline(deviceId);
                long left = end - SystemClock.uptimeMillis();
                // A zero or negative timeOut reports the first reading at once.
                if (online || left <= 0) {
                    callback.onResult(online);
                } else {
                    // The last wait is cut to the time left: with timeOut 1200, polls fall at
                    // about 0, 500, 1000 and 1200 ms.
                    mHandler.postDelayed(this, Math.min(INTERVAL, left));
                }
            }
        });
    }
}
