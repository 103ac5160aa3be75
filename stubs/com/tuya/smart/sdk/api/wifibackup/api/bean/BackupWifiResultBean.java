/*
 * Stand-in for the device-cloud SDK: the backup networks a device keeps after they were set.
 */
package com.tuya.smart.sdk.api.wifibackup.api.bean;

import java.util.ArrayList;
import java.util.List;

public class BackupWifiResultBean {
    public List<BackupWifiBean> backupList = new ArrayList<>();
}
