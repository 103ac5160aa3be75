/*
 * The id and label resource are fixed at construction, while the status changes as the button is
 * used.
 */
package com.tuya.smart.camera.base.bean;

/** A camera panel's function button: its id, its label and its state. */
public class ControlFuncBean {
    public enum STATUS {
        /** greyed out */
        UN_ENABLE,
        /** on (talking, recording) */
        SELECT,
        /** usable, off */
        UN_SELECT
    }

    private final String id;
    private final int nameResId;
    /**
     * Every button starts usable and off until the panel sets another state.
     */
    private STATUS status = STATUS.UN_SELECT;

    public ControlFuncBean(String id, int nameResId) {
        this.id = id;
        this.nameResId = nameResId;
    }

    public String getId() {
        return id;
    }

    public int getNameResId() {
        return nameResId;
    }

    public STATUS getStatus() {
        return status;
    }

    public void setStatus(STATUS status) {
        this.status = status;
    }
}
