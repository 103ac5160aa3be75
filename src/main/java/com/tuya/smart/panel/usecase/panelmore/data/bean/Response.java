/*
 * Nothing ties data to success. A new Response reads unsuccessful with null data until both
 * setters run.
 */
package com.tuya.smart.panel.usecase.panelmore.data.bean;

/**
 * A repository's answer: whether the request succeeded, and its data.
 */
public class Response<T> {
    private boolean success;
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
