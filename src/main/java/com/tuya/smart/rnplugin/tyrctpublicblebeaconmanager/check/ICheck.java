/*
 * Predicate deciding whether a device qualifies for beacon fence monitoring.
 */
package com.tuya.smart.rnplugin.tyrctpublicblebeaconmanager.check;

import com.tuya.smart.sdk.bean.DeviceBean;

public interface ICheck {
    boolean isBeaconFenceDevice(DeviceBean deviceBean);
}
