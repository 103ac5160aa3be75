/*
 * A plain mutable bean: success starts false and data null. ErrorResponseData extends it with an
 * error code and message.
 */
package com.tuya.smart.jsbridge.data;

/**
 * A JS component's answer to the page: whether it succeeded, and its data.
 */
public class ResponseData {
    private boolean success;
    private Object data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
