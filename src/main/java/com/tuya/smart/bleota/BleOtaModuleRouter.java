/*
 * Constants-only holder; DEVICE_ID is the intent extra key that carries the device id to
 * BLEOTAActivity.
 */
package com.tuya.smart.bleota;

/**
 * @description BLE升级的所有Activity
 */
public final class BleOtaModuleRouter {

    private BleOtaModuleRouter() {

    }

    public static final String ACTIVITY_SINGLE_BLE_OTA = "single_ble_ota_upgrade";

    public static final String DEVICE_ID = "devId";
}
