/*
 * Stand-in for the device-cloud SDK: the message centre's categories.
 */
package com.tuya.smart.sdk.bean.message;

public enum MessageType {
    MSG_REPORT,
    MSG_FAMILY,
    MSG_NOTIFY
}
