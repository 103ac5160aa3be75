/*
 * Keeps one process-wide listener for device activation events and passes added device IDs, home
 * refresh requests and panel-open requests on to it. It also launches the configuration page
 * through the URL router. When no listener is set, each of these events is dropped.
 */
package com.tuya.smart.activator.config.api;

import android.app.Activity;

import com.tuya.smart.api.router.UrlRouter;

import java.util.List;

/**
 * 启动SDK添加设备流程回调
 */
public class TuyaDeviceActivatorImpl {
    /**
     * Holder class idiom: the JVM builds the instance once, on the first getInstance call, with no
     * explicit locking.
     */
    private static class SingletonClassInstance {
        private static final TuyaDeviceActivatorImpl instance = new TuyaDeviceActivatorImpl();
    }

    public static TuyaDeviceActivatorImpl getInstance() {
        return SingletonClassInstance.instance;
    }

    /**
     * Only one listener is held at a time: setListener replaces any earlier one, and
     * removeListener clears it.
     */
    private ITuyaDeviceActiveListener listener;

    /**
     * 配网入口Action
     *
     * @hide
     */
    void startAction(Activity activty) {
        // Runs the "config_device" route through UrlRouter, using the given activity as the
        // context.
        UrlRouter.execute(UrlRouter.makeBuilder(activty, "config_device"));
    }

    /**
     * 调用已添加的设备回调
     */
    public void activeDeviceSuccess(List<String> devIds) {
        if (listener != null) {
            listener.onDevicesAdd(devIds);
        }
    }

    /**
     * 回调刷新首页
     */
    public void refreshRoomData() {
        if (listener != null) {
            listener.onRoomDataUpdate();
        }
    }

    /**
     * 跳转设备面板
     */
    public void openDevicePanel(String devId) {
        if (listener != null) {
            listener.onOpenDevicePanel(devId);
        }
    }

    public void setListener(ITuyaDeviceActiveListener callBack) {
        this.listener = callBack;
    }

    public void removeListener() {
        this.listener = null;
    }
}
