/*
 * A plain mutable bean with no logic: success starts false and data starts null until their
 * setters run, and data may hold any type.
 */
package com.tuya.smart.jsbridge.business.bean;

/**
 * A plug-in's answer to a nested page: whether it succeeded, and its data.
 */
public class Response {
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
