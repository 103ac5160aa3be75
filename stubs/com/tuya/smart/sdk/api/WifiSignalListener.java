/*
 * Stand-in for the device-cloud SDK (outside code): the answer to a Wi-Fi signal query.
 */
package com.tuya.smart.sdk.api;

public interface WifiSignalListener {
    void onSignalValueFind(String signal);

    void onError(String code, String error);
}
