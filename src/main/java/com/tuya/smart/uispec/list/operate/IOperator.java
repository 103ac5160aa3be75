/*
 * BaseUIDelegate calls it once, right after each holder is created.
 */
package com.tuya.smart.uispec.list.operate;

/**
 * Binds a row's listeners once, when its holder is made.
 */
public interface IOperator<VH> {
    void listenerBind(VH holder);
}
