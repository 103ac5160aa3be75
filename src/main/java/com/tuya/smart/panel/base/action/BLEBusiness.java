/*
 * Enum singleton that finds the BLE OTA micro-service and returns its firmware-upgrade presenter
 * for a device as IFirmwareUpgrade, or null when that service is not registered.
 */
package com.tuya.smart.panel.base.action;

import android.content.Context;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.ota.api.BleOtaService;
import com.tuya.smart.panel.ota.api.IFirmwareUpgrade;

public enum  BLEBusiness {
    INSTANCE;

    public IFirmwareUpgrade getBleFirmwareUpgrade(Context ctx, String devId){
        BleOtaService service = MicroServiceManager.getInstance().findServiceByInterface(BleOtaService.class.getName());
        if (service != null){
            return (IFirmwareUpgrade)service.getFirmwareUpgradeBlePresenter(ctx, devId);
        } else {
            return null;
        }
    }
}
