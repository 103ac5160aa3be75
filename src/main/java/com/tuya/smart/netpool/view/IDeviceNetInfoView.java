/*
 * Callbacks a presenter drives to show the device's current network as Wi-Fi or as wired, or to
 * report that the device went offline.
 */
package com.tuya.smart.netpool.view;

import com.tuya.smart.sdk.api.wifibackup.api.bean.CurrentWifiInfoBean;

/**
 * The device network page: the network the device is on, Wi-Fi or wired.
 */
public interface IDeviceNetInfoView {
    void showWifiInfo(CurrentWifiInfoBean info);

    void showWiredNetwork(CurrentWifiInfoBean info);

    void showOfflineDialog();
}
