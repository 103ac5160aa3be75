/*
 * Steps are separate: checking takes a device id, downloading takes a BLEUpgradeBean, and
 * onDestroy releases the model when its presenter is done.
 */
package com.tuya.smart.bleota.model;

import com.tuya.smart.android.blemesh.bean.BLEUpgradeBean;
import com.tuya.smart.panel.ota.api.IBleOtaUseCase;

/**
 * Checks, downloads and hands out the BLE upgrade of one device; results go to the presenter's
 * handler.
 */
public interface IFirmwareUpgradeBLEModel {
    void bleFirmwareUpgradeCheck(String devId);

    void downloadUpgradePackage(BLEUpgradeBean info);

    IBleOtaUseCase obtainBleOtaUseCase();

    void onDestroy();
}
