/*
 * Receives the outcome of a Bluetooth connect attempt: an error code and message, or success.
 */
package com.tuya.smart.activator.core.api.callback;

public interface IbtConnectListener {
    void error(String errorCode, String error);
    void success();
}
