/*
 * Two checks: a display answer per home and device, and whether a given SDK DeviceBean counts as a
 * camera sub-device.
 */
package com.tuya.smart.commonbiz.api.ipc;

import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * Whether camera sub-devices show in lists.
 */
public interface IIPCSubDevDisplayManager {
    boolean getIpcSubDevDisplay(Long homeId, String devId);
    boolean isIpcSubDev(DeviceBean dev);
}
