/*
 * Stand-in for the device-cloud SDK: the answer to an avatar upload or change.
 */
package com.tuya.smart.android.user.api;

public interface IBooleanCallback {
    void onSuccess();

    void onError(String code, String error);
}
