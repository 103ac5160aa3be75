/*
 * Stand-in for the device-cloud SDK: the Wi-Fi pairing modes (EZ: smart config, AP: hotspot).
 */
package com.tuya.smart.sdk.enums;

public enum ActivatorModelEnum {
    TY_EZ, TY_AP
}
