/*
 * Names an action and supplies the adapter that performs it for ActionHoldHelper.
 */
package com.tuya.smart.camera.panelimpl.base.action.base;

/**
 * @param <T>执行操作返回的类型
 */
public abstract class BaseAction<T> {

    public abstract String getActionName();

    public abstract BaseActionAdapter<T> getActionAdapter();

}
