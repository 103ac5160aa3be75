/*
 * Stand-in for the device-cloud SDK: the device list as the cloud last gave it.
 */
package com.tuya.smart.interior.api;

import com.tuya.smart.interior.device.bean.DeviceRespBean;

public interface ITuyaDevListCacheManager {
    DeviceRespBean getDevRespBean(String devId);

    /** The sub-devices whose parent is the device with this communication id. */
    default java.util.List<com.tuya.smart.sdk.bean.DeviceBean> getSubDevList(String communicationId) {
        return com.tuya.smart.home.sdk.standin.Cloud.INSTANCE.subDevices(communicationId);
    }

    /** A device of the list: the device plugin's copy of it. */
    default com.tuya.smart.sdk.bean.DeviceBean getDev(String devId) {
        ITuyaDevicePlugin plugin = com.tuya.sdk.core.PluginManager.service(ITuyaDevicePlugin.class);
        return plugin == null ? null : plugin.getSyteNoDeviceInstance().getDev(devId);
    }
}
