/*
 * Stand-in for the device-cloud SDK: the answer to a nickname change.
 */
package com.tuya.smart.android.user.api;

public interface IReNickNameCallback {
    void onSuccess();

    void onError(String code, String error);
}
