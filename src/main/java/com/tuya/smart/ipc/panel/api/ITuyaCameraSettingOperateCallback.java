/*
 * Receives the continue hook for one operation and may call it at once, later or not at all.
 */
package com.tuya.smart.ipc.panel.api;

/**
 * Set on a setting item's config to take over its operation; it decides whether to continue.
 */
public interface ITuyaCameraSettingOperateCallback {
    void onOperate(ITuyaCameraSettingInterceptCallback callback);
}
