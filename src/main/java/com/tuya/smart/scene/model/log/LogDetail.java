/*
 * A plain bean for one device's or group's outcome: its id, name, status, code, message and icon.
 * ExecuteLogDetail.getDetail holds a list of these.
 */
package com.tuya.smart.scene.model.log;

/**
 * How one logged action went on one device or group it reached.
 */
public class LogDetail {
    private String detailId;
    private String detailName;
    /**
     * A bare int with no named values here; it reads 0 when never set.
     */
    private int status;
    /**
     * code and msg are text kept apart from status, and nothing here checks that they agree with
     * it.
     */
    private String code;
    private String msg;
    private String icon;

    public String getDetailId() {
        return detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public String getDetailName() {
        return detailName;
    }

    public void setDetailName(String detailName) {
        this.detailName = detailName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
