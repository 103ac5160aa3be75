/*
 * Stand-in for the device-cloud SDK: the answer to a call that returns a value.
 */
package com.tuya.smart.sdk.api;

public interface ITuyaDataCallback<T> {
    void onSuccess(T result);

    void onError(String errorCode, String errorMessage);
}
