/*
 * Callbacks a presenter drives on the backup-network page: setCurrentNet for the device's own
 * network, refreshRecyclerView for the backup list, and an offline notice.
 */
package com.tuya.smart.netpool.view;

import com.tuya.smart.sdk.api.wifibackup.api.bean.BackupWifiBean;

import java.util.List;

/**
 * The backup-network page: the device's network first (once known), then its backup networks.
 */
public interface IStandbyNetView {
    void setCurrentNet(BackupWifiBean current);

    void refreshRecyclerView(List<BackupWifiBean> list);

    void showOfflineDialog();
}
