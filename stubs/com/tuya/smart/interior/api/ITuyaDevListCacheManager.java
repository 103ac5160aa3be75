/*
 * Stand-in for the device-cloud SDK: the device list as the cloud last gave it.
 */
package com.tuya.smart.interior.api;

import com.tuya.smart.interior.device.bean.DeviceRespBean;

public interface ITuyaDevListCacheManager {
    DeviceRespBean getDevRespBean(String devId);

    /** A device of the list: the device plugin's copy of it. */
    default com.tuya.smart.sdk.bean.DeviceBean getDev(String devId) {
        ITuyaDevicePlugin plugin = com.tuya.sdk.core.PluginManager.service(ITuyaDevicePlugin.class);
        return plugin == null ? null : plugin.getSyteNoDeviceInstance().getDev(devId);
    }
}
