/*
 * Stand-in for the device-cloud SDK: the answer to creating a group's alarm (the new alarm's id).
 */
package com.tuya.smart.sdk.api;

public interface ICreateGroupAlarmCallback {
    void onSuccess(int id);

    void onError(String errorCode, String errorMsg);
}
