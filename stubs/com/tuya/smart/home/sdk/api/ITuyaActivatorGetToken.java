/*
 * Stand-in for the device-cloud SDK: the answer to a request for a pairing token.
 */
package com.tuya.smart.home.sdk.api;

public interface ITuyaActivatorGetToken {
    void onSuccess(String token);

    void onFailure(String errorCode, String errorMsg);
}
