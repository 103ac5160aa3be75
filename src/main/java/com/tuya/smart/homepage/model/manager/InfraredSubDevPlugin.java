/*
 * Same shape as IPCSubDevPlugin: the home id and the full device list in, the displayed list out.
 */
package com.tuya.smart.homepage.model.manager;

import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * Leaves out the infrared sub-devices that the home's settings hide.
 */
public interface InfraredSubDevPlugin {

    List<DeviceBean> applyToDisplaySubDev(Long homeId, List<DeviceBean> originalList);
}
