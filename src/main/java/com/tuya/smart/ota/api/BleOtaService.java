/*
 * Service contract that returns a per-device BLE upgrade presenter typed as Object, so each caller
 * must cast it itself.
 */
package com.tuya.smart.ota.api;

import android.content.Context;

import com.tuya.smart.api.service.MicroService;

/**
 * The service that hands out the firmware upgrade presenter of a single BLE device; callers cast
 * it to IFirmwareUpgrade.
 */
public abstract class BleOtaService extends MicroService {

    public abstract Object getFirmwareUpgradeBlePresenter(Context context, String devId);
}
