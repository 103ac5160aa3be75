/*
 * Holder for one row of scan results, filled as results arrive and read later to decide which rows
 * to add. Which of the three bean fields carries data depends on deviceType, so readers should
 * branch on the type before touching deviceBean, errorRespBean or scanDeviceBean. Implementing
 * Serializable lets a row travel in a Bundle or Intent, but that works only if the beans it holds
 * also serialize.
 */
package com.tuya.smart.activator.ui.kit.bean;

import com.tuya.smart.activator.core.api.bean.TyActivatorScanDeviceBean;
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.io.Serializable;

/**
 * One device found by a router (lightning) scan. deviceType 8 is a gateway's sub-device (bound,
 * deviceBean, or refused, errorRespBean), 9 a lightning Wi-Fi device still to activate
 * (scanDeviceBean). Selected rows are the ones the user adds.
 */
public class DeviceScanConfigBean implements Serializable {
    /**
     * Zero until set, which matches neither 8 nor 9.
     */
    private int deviceType;
    /**
     * Kept apart from the bean fields, so it must be set on its own even when a bean already holds
     * an id.
     */
    private String deviceConfigId;
    private String deviceConfigName;
    private String deviceConfigIcon;
    private DeviceBean deviceBean;
    private TyDeviceActiveLimitBean errorRespBean;
    private TyActivatorScanDeviceBean scanDeviceBean;
    /**
     * Carried alongside the scan data; this class never reads or checks it.
     */
    private String token;
    /**
     * False by default, so a new row starts unselected until setSelected(true).
     */
    private boolean selected;

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceConfigId() {
        return deviceConfigId;
    }

    public void setDeviceConfigId(String deviceConfigId) {
        this.deviceConfigId = deviceConfigId;
    }

    public String getDeviceConfigName() {
        return deviceConfigName;
    }

    public void setDeviceConfigName(String deviceConfigName) {
        this.deviceConfigName = deviceConfigName;
    }

    public String getDeviceConfigIcon() {
        return deviceConfigIcon;
    }

    public void setDeviceConfigIcon(String deviceConfigIcon) {
        this.deviceConfigIcon = deviceConfigIcon;
    }

    public DeviceBean getDeviceBean() {
        return deviceBean;
    }

    public void setDeviceBean(DeviceBean deviceBean) {
        this.deviceBean = deviceBean;
    }

    public TyDeviceActiveLimitBean getErrorRespBean() {
        return errorRespBean;
    }

    public void setErrorRespBean(TyDeviceActiveLimitBean errorRespBean) {
        this.errorRespBean = errorRespBean;
    }

    public TyActivatorScanDeviceBean getScanDeviceBean() {
        return scanDeviceBean;
    }

    public void setScanDeviceBean(TyActivatorScanDeviceBean scanDeviceBean) {
        this.scanDeviceBean = scanDeviceBean;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
