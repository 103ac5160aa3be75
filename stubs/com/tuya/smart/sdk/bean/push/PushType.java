/*
 * Stand-in for the device-cloud SDK: the kinds of push a user can switch on and off.
 */
package com.tuya.smart.sdk.bean.push;

public enum PushType {
    PUSH_ALARM,
    PUSH_FAMILY,
    PUSH_NOTIFY,
    PUSH_MARKETING
}
