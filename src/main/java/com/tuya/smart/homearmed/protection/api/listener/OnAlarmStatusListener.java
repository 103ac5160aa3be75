/*
 * Callback for checkHomeSecurityAlarm: either the alarm state or an error code and message.
 */
package com.tuya.smart.homearmed.protection.api.listener;

/**
 * Whether a home's security is in alarm.
 */
public interface OnAlarmStatusListener {

    void onSuccess(Boolean alarm);

    void onError(String errorCode, String errorMessage);
}
