/*
 * A plain mutable bean with no checks. Every field starts null except success, which starts false.
 * The fields are independent: setting success neither clears nor requires errorCode and errorMsg,
 * so a reader should check isSuccess before trusting the error fields.
 */
package com.tuya.smart.activator.auto.ui.lightning.bean;

/**
 * One row of the lightning bind result: the device and whether it was added, or why not.
 */
public class ActiveResultUiBean {
    /**
     * devId and uuid are kept apart, and either may be left unset for a row.
     */
    private String devId;
    private String uuid;
    private String name;
    private String icon;
    private boolean success;
    private String errorCode;
    private String errorMsg;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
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
}
