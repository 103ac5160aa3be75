/*
 * Stand-in for the device-cloud SDK: the answer to a request for a device's or group's properties.
 */
package com.tuya.smart.android.device.api;

public interface IPropertyCallback<T> {
    void onSuccess(T result);

    void onError(String code, String error);
}
