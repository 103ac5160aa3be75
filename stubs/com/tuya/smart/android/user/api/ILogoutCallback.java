/*
 * Stand-in for the device-cloud SDK: the answer to a logout.
 */
package com.tuya.smart.android.user.api;

public interface ILogoutCallback {
    void onSuccess();

    void onError(String errorCode, String errorMsg);
}
