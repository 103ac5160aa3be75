/*
 * Serializable, so it can be put into an Intent or Bundle; every field is null or false until set.
 */
package com.tuya.smart.activator.core.api.bean;

import java.io.Serializable;

/**
 * One failed activation: the error code and message, the mode it was tried in, and the device id
 * or uuid when known.
 */
public class TyDeviceActiveErrorBean implements Serializable {
    private String errCode;
    private String errMsg;
    private TyDeviceActiveModeEnum mode;
    private String id;
    /**
     * Two getters, isCanRetry and getCanRetry, read this one field, so either naming style sees
     * it.
     */
    private boolean canRetry;

    public String getErrCode() {
        return errCode;
    }

    public void setErrCode(String errCode) {
        this.errCode = errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public TyDeviceActiveModeEnum getMode() {
        return mode;
    }

    public void setMode(TyDeviceActiveModeEnum mode) {
        this.mode = mode;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isCanRetry() {
        return canRetry;
    }

    public boolean getCanRetry() {
        return canRetry;
    }

    public void setCanRetry(boolean canRetry) {
        this.canRetry = canRetry;
    }
}
