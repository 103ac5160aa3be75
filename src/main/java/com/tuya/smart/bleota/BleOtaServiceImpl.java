/*
 * Returns a fresh FirmwareUpgradeBLEPresenter on each call, typed as Object, so the caller casts
 * it and manages it; nothing is cached.
 */
package com.tuya.smart.bleota;

import android.content.Context;

import com.tuya.smart.bleota.presenter.FirmwareUpgradeBLEPresenter;
import com.tuya.smart.ota.api.BleOtaService;

/**
 * Creates a BLE firmware upgrade presenter for the device on each call.
 */
public class BleOtaServiceImpl extends BleOtaService {

    @Override
    public Object getFirmwareUpgradeBlePresenter(Context context, String devId) {
        return new FirmwareUpgradeBLEPresenter(context, devId);
    }
}
