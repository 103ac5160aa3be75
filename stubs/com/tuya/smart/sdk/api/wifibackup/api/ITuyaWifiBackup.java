/*
 * Stand-in for the device-cloud SDK: a device's backup Wi-Fi networks, the ones it falls back to
 * when its network goes away.
 */
package com.tuya.smart.sdk.api.wifibackup.api;

import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.wifibackup.api.bean.BackupWifiBean;
import com.tuya.smart.sdk.api.wifibackup.api.bean.BackupWifiListInfo;
import com.tuya.smart.sdk.api.wifibackup.api.bean.BackupWifiResultBean;
import com.tuya.smart.sdk.api.wifibackup.api.bean.CurrentWifiInfoBean;

public interface ITuyaWifiBackup {
    /** The network the device is on now. */
    void getCurrentWifiInfo(ITuyaDataCallback<CurrentWifiInfoBean> callback);

    /** The device's backup networks and how many it keeps. */
    void getBackupWifiList(ITuyaDataCallback<BackupWifiListInfo> callback);

    /** Replaces the device's backup networks. */
    void setBackupWifiList(java.util.List<BackupWifiBean> list, ITuyaDataCallback<BackupWifiResultBean> callback);

    void onDestroy();
}
