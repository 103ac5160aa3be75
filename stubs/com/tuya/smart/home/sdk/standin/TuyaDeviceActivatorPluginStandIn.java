/*
 * Stand-in for the device-cloud SDK's pairing plugin. Wi-Fi, QR code and gateway pairing are
 * DeviceActivatorStandIn's. Bluetooth pairing reaches no device on this machine, which has no
 * Bluetooth radio: it fails at its timeout. Moving a paired device onto a Wi-Fi network works on
 * the in-memory cloud.
 */
package com.tuya.smart.home.sdk.standin;

import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.home.sdk.api.IActivator;
import com.tuya.smart.home.sdk.api.IBleActivator;
import com.tuya.smart.home.sdk.api.IMultiModeActivator;
import com.tuya.smart.home.sdk.api.ITuyaDeviceActivator;
import com.tuya.smart.interior.api.ITuyaDeviceActivatorPlugin;
import com.tuya.smart.sdk.api.IBleActivatorListener;
import com.tuya.smart.sdk.api.IMultiModeActivatorListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.BleActivatorBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.MultiModeActivatorBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TuyaDeviceActivatorPluginStandIn implements ITuyaDeviceActivatorPlugin {
    public static final int CODE_DEVICE_NOT_FOUND = 1;
    public static final String CODE_DEVICE_NOT_EXIST = "DEVICE_NOT_EXIST";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final ITuyaDeviceActivator activatorInstance = new DeviceActivatorStandIn();
    /** uuid to the failure waiting for a Bluetooth pairing's timeout. */
    private final Map<String, Runnable> bluetoothRuns = new ConcurrentHashMap<>();

    private final IMultiModeActivator multiMode = new IMultiModeActivator() {
        @Override
        public void startActivator(MultiModeActivatorBean bean, IMultiModeActivatorListener listener) {
            unreachable(bean.uuid, bean.timeout, () -> listener.onFailure(CODE_DEVICE_NOT_FOUND, "no Bluetooth device " + bean.uuid + " in reach", null));
        }

        @Override
        public void stopActivator(String uuid) {
            stop(uuid);
        }

        @Override
        public void startBleActivator(MultiModeActivatorBean bean, IMultiModeActivatorListener listener) {
            startActivator(bean, listener);
        }

        @Override
        public void startWifiEnable(MultiModeActivatorBean bean, IMultiModeActivatorListener listener) {
            DeviceBean device = Cloud.INSTANCE.device(bean.devId);
            MAIN.post(() -> {
                if (device == null) {
                    listener.onFailure(CODE_DEVICE_NOT_FOUND, "no device " + bean.devId, null);
                } else {
                    ActivatorCloud.INSTANCE.joinNetwork(bean.devId, bean.ssid);
                    device.setWifiEnableState(1);
                    listener.onSuccess(device);
                }
            });
        }

        @Override
        public void changeZigBeeSubToOldModel(MultiModeActivatorBean bean, IResultCallback callback) {
            // This stub always answers with an error, posted to the main thread, and reaches no
            // device, whereas the SDK attempts the change.
            MAIN.post(() -> callback.onError(String.valueOf(CODE_DEVICE_NOT_FOUND), "no Bluetooth device " + bean.uuid + " in reach"));
        }
    };

    private final IBleActivator ble = new IBleActivator() {
        @Override
        public void startActivator(BleActivatorBean bean, IBleActivatorListener listener) {
            unreachable(bean.uuid, bean.timeout, () -> listener.onFailure(CODE_DEVICE_NOT_FOUND, "no Bluetooth device " + bean.uuid + " in reach", null));
        }

        @Override
        public void stopActivator(String uuid) {
            stop(uuid);
        }
    };

    private final IActivator activator = new IActivator() {
        @Override
        public IMultiModeActivator newMultiModeActivator() {
            return multiMode;
        }

        @Override
        public IBleActivator newBleActivator() {
            return ble;
        }
    };

    private void unreachable(String uuid, long timeoutMs, Runnable failure) {
        stop(uuid);
        Runnable run = () -> {
            bluetoothRuns.remove(uuid);
            failure.run();
        };
        bluetoothRuns.put(String.valueOf(uuid), run);
        MAIN.postDelayed(run, timeoutMs);
    }

    private void stop(String uuid) {
        Runnable run = bluetoothRuns.remove(String.valueOf(uuid));
        if (run != null) {
            MAIN.removeCallbacks(run);
        }
    }

    @Override
    public ITuyaDeviceActivator getActivatorInstance() {
        return activatorInstance;
    }

    @Override
    public IActivator getActivator() {
        return activator;
    }
}
