/*
 * Stand-in for the device-cloud SDK: the outcome of data sent to a Bluetooth LE device.
 */
package com.tuya.smart.android.ble.api;

public interface OnBleSendChannelListener {
    void onSuccess();

    void onFailure(int code, String msg);
}
