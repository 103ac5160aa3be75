/*
 * Stand-in for the device-cloud SDK's Bluetooth LE manager. This machine has no Bluetooth devices
 * to reach: a connection is never made and data sent to a device fails as "not connected".
 */
package com.tuya.smart.android.ble;

import com.tuya.smart.android.ble.api.OnBleSendChannelListener;
import com.tuya.smart.android.ble.api.OnBleToDeviceListener;
import com.tuya.smart.android.ble.builder.BleConnectBuilder;

import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.android.ble.api.BluetoothBondStateBean;
import com.tuya.smart.android.ble.api.ITuyaBleConfigListener;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;

import java.util.List;
import java.util.Map;

public interface ITuyaBleManager {
    /** Listens to the IoT data BLE devices send; none is in reach on this machine. */
    default void registerBleIotListener(com.tuya.smart.android.ble.api.OnBleIoTChannelListener listener) {
    }

    default void unregisterBleIotListener(com.tuya.smart.android.ble.api.OnBleIoTChannelListener listener) {
    }

    /** Sends IoT data through a device's BLE channel: with none connected, it fails. */
    default void publishIoTTransparentData(String devId, com.tuya.smart.android.ble.api.DevIotDataBean data, OnBleSendChannelListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onFailure(-1, "device " + devId + " is not connected"));
    }

    void connectBleDevice(List<? extends BleConnectBuilder> builderList);

    /** Ends the phone's connections to the devices; none is connected on this machine. */
    default void disconnectBleDevice(List<? extends BleConnectBuilder> builderList) {
    }

    void publishTransparentData(String devId, byte[] data, OnBleSendChannelListener listener);

    void registerBleRespListener(OnBleToDeviceListener listener);

    void unRegisterBleRespListener(OnBleToDeviceListener listener);

    /** Whether the phone holds a Bluetooth connection to the device: never, on this machine. */
    default boolean isBleLocalOnline(String devId) {
        return false;
    }

    /** Sends firmware to a connected device: with none connected, it fails at once. */
    default void startBleOta(String uuid, int type, String version, String binPackagePath,
                             com.tuya.smart.android.ble.api.OnBleUpgradeListener listener) {
        if (listener != null) {
            listener.onFail("BLE_NOT_CONNECTED", "device " + uuid + " is not connected");
        }
    }

    /** Pairs a Bluetooth (cat.1) device; none is in reach on this machine. */
    default void startBleConfig(long homeId, String uuid, Map<String, Object> params, ITuyaBleConfigListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onFail("1", "no Bluetooth device " + uuid + " in reach", null));
    }

    default void stopBleConfig(String uuid) {
    }

    /** Devices (a JSON array of ids) to connect to as soon as a scan sees them. */
    default void addScanLinkTaskIds(String devIds) {
    }

    /** Reads a connected BLE device's signal strength; this machine connects none, so it fails. */
    default void readBleRssi(String devId, com.tuya.smart.android.ble.api.BleRssiListener listener) {
        listener.onResult(false, 0);
    }

    /** The device's classic Bluetooth side; no device is in reach on this machine. */
    default void getBluetoothState(String devId, ITuyaResultCallback<BluetoothBondStateBean> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onError("1", "device " + devId + " is not in Bluetooth reach"));
    }

    /** Sends data through a connected device's transfer channel: with none connected, it fails. */
    default void publishTransferData(String devId, byte[] data, com.tuya.smart.sdk.api.IResultCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onError("BLE_NOT_CONNECTED", "device " + devId + " is not connected"));
    }

    /** Listens to a device's transfer channel; no device in reach sends anything here. */
    default void registerTransferListener(String devId, com.tuya.smart.android.ble.api.OnBleDataTransferListener listener) {
    }

    default void unregisterTransferListener(String devId, com.tuya.smart.android.ble.api.OnBleDataTransferListener listener) {
    }

    /** Sets a connected device's clock to the phone's; none is connected here. */
    default void publishSystemTimeWithDeviceId(String devId) {
    }
}
