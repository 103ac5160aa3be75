/*
 * Performs one action through call, cancel and update with free-form arguments; ActionHoldHelper
 * sets the owning action and cancels any adapter that reports isWorking.
 */
package com.tuya.smart.camera.panelimpl.base.action.base;

/**
 * @param <T>执行操作方法返回的类型
 */
public abstract class BaseActionAdapter<T> {

    public BaseAction action;

    public void setAction(BaseAction action) {
        this.action = action;
    }

    public abstract T call(Object... objects);

    public abstract boolean isWorking();

    public abstract T cancel(Object... objects);

    public abstract T update(Object... objects);

    public abstract void release();
}
