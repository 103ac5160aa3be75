/*
 * Carries one device's activation progress as a single value: an integer state from the ON_
 * constants, the device id, the found DeviceBean, an error bean and a limit bean. All fields are
 * plain mutable properties with no checks linking the state to the beans, so a consumer has to
 * decide from activeState which of the other fields to read.
 */
package com.tuya.smart.activator.ui.kit.data.model;

import com.tuya.smart.activator.core.api.bean.TyDeviceActiveErrorBean;
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean;
import com.tuya.smart.sdk.bean.DeviceBean;

public class ActivatorDeviceLiveDataBean {

    // 查找 OK
    public static final int ON_FIND = 1;

    // 配网中 绑定
    public static final int ON_BIND = 2;

    // 配网成功
    public static final int ON_ACTIVE_SUCCESS = 3;

    // 配网失败
    public static final int ON_ACTIVE_ERROR = 4;

    // 配网激活超限
    public static final int ON_ACTIVE_LIMITED = 5;

    /**
     * Starts at -1, which lies outside the 1 to 5 range of the ON_ constants, so a bean whose
     * state was never set differs from every named state.
     */
    private int activeState = -1;

    /**
     * Defaults to an empty string rather than null, though setDevId can still store null.
     */
    private String devId = "";

    private DeviceBean deviceBean;

    private TyDeviceActiveErrorBean errorBean;

    private TyDeviceActiveLimitBean limitBean;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public TyDeviceActiveLimitBean getLimitBean() {
        return limitBean;
    }

    public void setLimitBean(TyDeviceActiveLimitBean limitBean) {
        this.limitBean = limitBean;
    }

    public TyDeviceActiveErrorBean getErrorBean() {
        return errorBean;
    }

    public void setErrorBean(TyDeviceActiveErrorBean errorBean) {
        this.errorBean = errorBean;
    }

    public int getActiveState() {
        return activeState;
    }

    public void setActiveState(int activeState) {
        this.activeState = activeState;
    }


    // 找到的设备信息封装
    public DeviceBean getDeviceBean() {
        return deviceBean;
    }

    public void setDeviceBean(DeviceBean deviceBean) {
        this.deviceBean = deviceBean;
    }

}
