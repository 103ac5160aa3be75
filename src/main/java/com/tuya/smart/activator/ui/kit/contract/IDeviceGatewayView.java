/*
 * A presenter hands the gateways to updateGateWayList and calls finishActivity to close the
 * chooser.
 */
package com.tuya.smart.activator.ui.kit.contract;

import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;

/**
 * The gateway chooser: the home's gateways that can take sub-devices.
 */
public interface IDeviceGatewayView {
    void updateGateWayList(List<DeviceBean> gateways);

    void finishActivity();
}
