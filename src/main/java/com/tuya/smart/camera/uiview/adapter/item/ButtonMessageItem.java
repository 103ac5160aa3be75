/*
 * Keeps a message, a status and a clickable flag; the adapter shows the message as the row's value
 * and reports a tap only when the row is clickable.
 */
package com.tuya.smart.camera.uiview.adapter.item;

/**
 * A row with a title and a message; ON marks something waiting (such as a firmware update).
 */
public class ButtonMessageItem extends NormaItem {

    public enum CHECK_STATUS {
        ON, OFF
    }

    private String message;
    /**
     * A new row starts OFF, meaning nothing is waiting.
     */
    private CHECK_STATUS status = CHECK_STATUS.OFF;
    private boolean clickable;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public CHECK_STATUS getStatus() {
        return status;
    }

    public void setStatus(CHECK_STATUS status) {
        this.status = status;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    @Override
    public boolean updateValues(Object[] value) {
        // Only a String in the first slot becomes the new message; any other value, or an empty or
        // null array, leaves the row as it was and returns false.
        if (value != null && value.length > 0 && value[0] instanceof String) {
            message = (String) value[0];
            return true;
        }
        return false;
    }
}
