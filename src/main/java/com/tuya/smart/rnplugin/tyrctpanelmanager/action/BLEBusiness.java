/*
 * Single-instance enum with two Bluetooth helpers. One asks the device core proxy whether a device
 * is reachable locally over Bluetooth. The other gets a firmware-upgrade presenter from the
 * BleOtaService microservice, or null when that service is not registered.
 */
package com.tuya.smart.rnplugin.tyrctpanelmanager.action;

import android.content.Context;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.ota.api.BleOtaService;
import com.tuya.smart.panel.base.utils.InnerDeviceCoreProxy;
import com.tuya.smart.panel.ota.api.IFirmwareUpgrade;

public enum BLEBusiness {
    INSTANCE;

    /**
     * 检查蓝牙在线状态
     */
    public boolean queryBLEDevOnlineStatus(String devId) {
        return InnerDeviceCoreProxy.getBleManager().isBleLocalOnline(devId);
    }

    public IFirmwareUpgrade getBleFirmwareUpgrade(Context context, String devId) {
        BleOtaService service = MicroServiceManager.getInstance().findServiceByInterface(BleOtaService.class.getName());
        if (service != null) {
            // The cast assumes the service returns an IFirmwareUpgrade; any other type would throw
            // ClassCastException here.
            return (IFirmwareUpgrade) service.getFirmwareUpgradeBlePresenter(context, devId);
        }
        return null;
    }

}
