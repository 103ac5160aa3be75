/*
 * Serializable, so it can be put into an Intent or Bundle. Every field starts null and is set one
 * by one through its setter. id and uuid are kept apart, so a caller can tell which one identifies
 * the device.
 */
package com.tuya.smart.activator.core.api.bean;

import java.io.Serializable;

/**
 * A device the cloud refused to bind (already bound elsewhere, over a limit...), as parsed from the
 * activator's error list.
 */
public class TyDeviceActiveLimitBean implements Serializable {
    private String id;
    private String uuid;
    private String name;
    private String iconUrl;
    /**
     * A plain String, so it can also hold codes that TyDeviceActiveErrorCode does not list.
     */
    private String errorCode;
    private String errorMsg;
    private TyDeviceActiveModeEnum mode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public TyDeviceActiveModeEnum getMode() {
        return mode;
    }

    public void setMode(TyDeviceActiveModeEnum mode) {
        this.mode = mode;
    }
}
