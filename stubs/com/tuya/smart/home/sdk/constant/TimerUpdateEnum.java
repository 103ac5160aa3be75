/*
 * Stand-in for the device-cloud SDK: a change of timers' status (switch on, off, or delete).
 */
package com.tuya.smart.home.sdk.constant;

public enum TimerUpdateEnum {
    OPEN,
    CLOSE,
    DELETE
}
