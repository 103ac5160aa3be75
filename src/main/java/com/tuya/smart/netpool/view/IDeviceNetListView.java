/*
 * Callbacks a presenter drives on the switch-network page; signal comes with the device's SSID,
 * and showOfflineDialog reports that the device went offline.
 */
package com.tuya.smart.netpool.view;

import com.tuya.smart.sdk.api.wifibackup.api.bean.BackupWifiBean;

import java.util.List;

/**
 * The switch-network page: the device's network (null when unknown), the phone's network (null
 * when unknown) and the device's backup networks to move to.
 */
public interface IDeviceNetListView {
    void setPhoneWifiView(String ssid);

    void setDeviceWifiView(String ssid, int signal);

    void setBackupWifiView(List<BackupWifiBean> list);

    void showOfflineDialog();
}
