/*
 * A plain mutable bean for one row of the pairing result list. Every String field starts null and
 * type starts at 0 until its setter runs, so a row is only as complete as the code that fills it.
 */
package com.tuya.smart.activator.result.success.bean;

/**
 * One row of the pairing result list: a paired device (no fail status) or one that failed, with
 * its error; type marks the list's header row.
 */
public class DevConfigFacadeBean {
    private String devId;
    private String name;
    private String iconUrl;
    private String devUUID;
    /**
     * The fail status is set together with errorCode for a failed device; a paired device leaves
     * both null.
     */
    private String failStatus;
    private String errorCode;
    /**
     * The int row kind; it stays 0 until setType is called.
     */
    private int type;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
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

    public String getDevUUID() {
        return devUUID;
    }

    public void setDevUUID(String devUUID) {
        this.devUUID = devUUID;
    }

    public String getFailStatus() {
        return failStatus;
    }

    public void setFailStatus(String failStatus) {
        this.failStatus = failStatus;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
