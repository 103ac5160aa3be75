/*
 * Stand-in for the device-cloud SDK's Bluetooth LE plugin. This machine reaches no Bluetooth
 * device: connecting does nothing, and data sent to a device fails as not connected.
 */
package com.tuya.smart.home.sdk.standin;

import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.android.ble.ITuyaBleManager;
import com.tuya.smart.android.ble.ITuyaBleOperator;
import com.tuya.smart.android.ble.api.LeScanSetting;
import com.tuya.smart.android.ble.api.TuyaBleScanResponse;
import com.tuya.smart.android.ble.api.TyBleScanResponse;
import com.tuya.smart.android.ble.api.OnBleSendChannelListener;
import com.tuya.smart.android.ble.api.OnBleToDeviceListener;
import com.tuya.smart.android.ble.builder.BleConnectBuilder;
import com.tuya.smart.interior.api.ITuyaBlePlugin;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TuyaBlePluginStandIn implements ITuyaBlePlugin, ITuyaBleManager, ITuyaBleOperator {
    /** The devices whose beacon adverts are being scanned for. */
    public static final java.util.Set<String> SCANNING = java.util.concurrent.ConcurrentHashMap.newKeySet();

    public static final int CODE_NOT_CONNECTED = 1;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final List<OnBleToDeviceListener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public ITuyaBleManager getTuyaBleManager() {
        return this;
    }

    /** Beacon devices answer for themselves: a query succeeds when every device is in a home. */
    @Override
    public com.tuya.smart.interior.api.ITuyaBeaconManager getTuyaBeaconManager() {
        return (devIds, callback) -> {
            boolean known = true;
            for (String devId : devIds) {
                known &= Cloud.INSTANCE.device(devId) != null;
            }
            boolean allKnown = known;
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
                if (allKnown) {
                    callback.onSuccess();
                } else {
                    callback.onError("DEVICE_NOT_EXIST", "no device among " + devIds);
                }
            });
        };
    }

    @Override
    public ITuyaBleOperator getTuyaBleOperator() {
        return this;
    }

    /** The scan under way: its response and the stop at its timeout. */
    private TyBleScanResponse scanResponse;
    private final Runnable scanTimeout = () -> stopScan("SCAN_TIMEOUT");

    @Override
    public void startLeScan(LeScanSetting setting, TyBleScanResponse response) {
        stopLeScan();
        scanResponse = response;
        if (response instanceof TuyaBleScanResponse) {
            MAIN.post(((TuyaBleScanResponse) response)::onScanStart);
        }
        MAIN.postDelayed(scanTimeout, setting.getTimeout());
    }

    @Override
    public void stopLeScan() {
        stopScan("SCAN_STOPPED");
    }

    private void stopScan(String stopCode) {
        MAIN.removeCallbacks(scanTimeout);
        TyBleScanResponse response = scanResponse;
        scanResponse = null;
        if (response instanceof TuyaBleScanResponse) {
            ((TuyaBleScanResponse) response).onScanStop(stopCode);
        }
    }

    @Override
    public void createBond(String mac, IResultCallback callback) {
        MAIN.post(() -> callback.onError(String.valueOf(CODE_NOT_CONNECTED), "no Bluetooth device " + mac + " in reach"));
    }

    @Override
    public void removeBond(String mac, IResultCallback callback) {
        MAIN.post(() -> callback.onError(String.valueOf(CODE_NOT_CONNECTED), "no Bluetooth device " + mac + " is bonded"));
    }

    @Override
    public void connectBleDevice(List<? extends BleConnectBuilder> builderList) {
    }

    @Override
    public void publishTransparentData(String devId, byte[] data, OnBleSendChannelListener listener) {
        MAIN.post(() -> listener.onFailure(CODE_NOT_CONNECTED, "device " + devId + " is not connected"));
    }

    @Override
    public void registerBleRespListener(OnBleToDeviceListener listener) {
        // Listeners are kept but never called, since no device here ever sends data, while the SDK
        // passes device replies on to them.
        listeners.add(listener);
    }

    @Override
    public void unRegisterBleRespListener(OnBleToDeviceListener listener) {
        listeners.remove(listener);
    }
}
