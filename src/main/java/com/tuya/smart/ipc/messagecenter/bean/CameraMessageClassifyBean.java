/*
 * Plain holder for one alarm kind. The list page shows describe on a chip, and when a chip is
 * tapped it clears selected on every other kind.
 */
package com.tuya.smart.ipc.messagecenter.bean;

/** A kind of a camera's alarms: its name and the message codes it covers; one kind is selected. */
public class CameraMessageClassifyBean {
    private String describe;
    /**
     * Null until it is set; nothing here checks it.
     */
    private String[] msgCode;
    private boolean selected;

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String[] getMsgCode() {
        return msgCode;
    }

    public void setMsgCode(String[] msgCode) {
        this.msgCode = msgCode;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
