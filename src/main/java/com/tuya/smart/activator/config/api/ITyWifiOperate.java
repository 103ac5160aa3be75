package com.tuya.smart.activator.config.api;

import android.app.Activity;

/**
 * Wifi修改接口
 */
public interface ITyWifiOperate {

    /**
     * Wi-Fi修改接口
     * Wi-Fi change interface
     *
     * @param activity 当前Activity
     *                 current activity
     * @param devId    Wi-Fi修改带入设备ID
     *                 the devId to change Wi-Fi
     * @param callback 返回Wi-Fi信息的回调
     *                 callback of return Wi-Fi information
     */
    void startWifiChangeOperate(Activity activity, String devId, ITyWifiOperateCallback callback);

}
