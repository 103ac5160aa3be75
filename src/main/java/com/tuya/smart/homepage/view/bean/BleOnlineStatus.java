/*
 * Three-state Bluetooth mark; HomeItemUIBean starts every item at INVISIBLE.
 */
package com.tuya.smart.homepage.view.bean;

/**
 * The Bluetooth online mark of a home page item: none, online or offline.
 */
public enum BleOnlineStatus {
    INVISIBLE,
    BLE_ONLINE,
    BLE_OFFLINE
}
