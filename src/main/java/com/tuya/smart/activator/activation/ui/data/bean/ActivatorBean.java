/*
 * Wraps one DeviceBean with two states that change separately: the row's check choice and its
 * activation progress. Both start at NONE.
 */
package com.tuya.smart.activator.activation.ui.data.bean;

import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * One device of the activating list, with its choice and activation state.
 */
public class ActivatorBean {
    /**
     * Set only by the constructor and never replaced. It may be null, which toString allows for.
     */
    private DeviceBean deviceBean;
    private CheckEnum checkState = CheckEnum.NONE;
    private ActivatorStateEnum activatorState = ActivatorStateEnum.NONE;

    public ActivatorBean(DeviceBean deviceBean) {
        this.deviceBean = deviceBean;
    }

    public DeviceBean getDeviceBean() {
        return deviceBean;
    }

    public CheckEnum getCheckState() {
        return checkState;
    }

    public void setCheckState(CheckEnum checkState) {
        this.checkState = checkState;
    }

    public ActivatorStateEnum getActivatorState() {
        return activatorState;
    }

    public void setActivatorState(ActivatorStateEnum activatorState) {
        this.activatorState = activatorState;
    }

    @Override
    public String toString() {
        // Prints only the device id and the activation state. The check state is left out.
        return "ActivatorBean{devId=" + (deviceBean == null ? null : deviceBean.getDevId()) + ", state=" + activatorState + "}";
    }
}
