package com.tuya.smart.activator.config.api;

import android.app.Activity;

/**
 * 配网管理类
 */
public class TuyaDeviceActivatorManager {
    /**
     * 启动配网流程
     *
     * @param activity 当前Activity
     * @param homeId   家庭id
     */
    public static void startDeviceActiveAction(Activity activity, long homeId) {
        // homeId is not passed on to the route.
        TuyaDeviceActivatorImpl.getInstance().startAction(activity);
    }

    /**
     * 设备探测manager, 提供局域网发现,
     * 二维码识别探测
     *
     * @return 返回设备探测flow
     */
    public static ITyDiscover getDiscoverManager() {
        // Returns a process-wide singleton. Its calls do nothing if no discover service was
        // registered when it was first created.
        return TyDeviceDiscoverImpl.getInstance();
    }

    /**
     * 设备激活manager, 提供设备激活/
     * 局域网绑定接口
     *
     * @return 返回设备激活manager
     */
    public static ITyActivator getActivatorManager() {
        // This singleton ignores startActivator calls if no activator service was found at
        // creation.
        return TyDeviceActivatorImpl.getInstance();
    }

    /**
     * 获取Wi-Fi管理操作类，用于获取Wi-Fi信息
     * Get Wi-Fi management operation class, which is used to obtain Wi-Fi information
     *
     * @return 返回Wi-Fi管理manager ITyWifiOperate
     * return Wi-Fi management manager ITyWifiOperate
     */
    public static ITyWifiOperate getWifiOperateManager() {
        // If no Wi-Fi service was found at creation, this singleton never calls back.
        return TyDeviceWifiOperateImpl.getInstance();
    }

    /**
     * 设置配网回调监听
     */
    public static void setListener(ITuyaDeviceActiveListener listener) {
        TuyaDeviceActivatorImpl.getInstance().setListener(listener);
    }

    /**
     * Clears whichever listener is set, even one set by another caller.
     */
    public static void removeListener() {
        TuyaDeviceActivatorImpl.getInstance().removeListener();
    }
}
