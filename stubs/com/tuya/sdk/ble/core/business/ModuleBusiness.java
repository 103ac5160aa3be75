/*
 * Stand-in for the device-cloud SDK's BLE module business (outside code): the BLE layer's view of
 * the devices the device plugin knows.
 */
package com.tuya.sdk.ble.core.business;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.sdk.bean.DeviceBean;

public enum ModuleBusiness {
    INSTANCE;

    public DeviceBean getDeviceBean(String devId) {
        ITuyaDevicePlugin plugin = PluginManager.service(ITuyaDevicePlugin.class);
        return plugin == null ? null : plugin.getSyteNoDeviceInstance().getDev(devId);
    }
}
