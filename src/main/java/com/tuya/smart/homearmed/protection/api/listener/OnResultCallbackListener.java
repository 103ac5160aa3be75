/*
 * Callback for checkHomeSecurityEntrance: either whether the entrance exists or an error.
 */
package com.tuya.smart.homearmed.protection.api.listener;

/**
 * Whether the home has the security (arming) entrance.
 */
public interface OnResultCallbackListener {
    void onSuccess(boolean entrance);

    void onError(String errorCode, String errorMessage);
}
