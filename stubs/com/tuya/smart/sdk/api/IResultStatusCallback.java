/*
 * Stand-in for the device-cloud SDK: the answer to a request that succeeds with no result.
 */
package com.tuya.smart.sdk.api;

public interface IResultStatusCallback {
    void onSuccess();

    void onError(String errorCode, String errorMsg);
}
