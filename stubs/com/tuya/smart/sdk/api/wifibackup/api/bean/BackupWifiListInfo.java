/*
 * Stand-in for the device-cloud SDK: a device's backup Wi-Fi networks and how many it keeps.
 */
package com.tuya.smart.sdk.api.wifibackup.api.bean;

import java.util.ArrayList;
import java.util.List;

public class BackupWifiListInfo {
    public List<BackupWifiBean> backupList = new ArrayList<>();
    public String maxNum;
}
