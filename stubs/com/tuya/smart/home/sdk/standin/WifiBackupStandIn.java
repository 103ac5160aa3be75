/*
 * Stand-in for the device-cloud SDK's Wi-Fi backup and switch managers of one device: the device
 * is on the network it was paired on (ActivatorCloud) or last moved to, keeps up to MAX_BACKUPS
 * backup networks, and moves to a backup network by its hash or to a new one by name and password.
 * A device reached neither on the local network nor over the cloud answers nothing but errors.
 */
package com.tuya.smart.home.sdk.standin;

import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.android.common.utils.SHA256Util;
import com.tuya.smart.interior.device.bean.CommunicationEnum;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.wifibackup.api.ITuyaWifiBackup;
import com.tuya.smart.sdk.api.wifibackup.api.ITuyaWifiSwitch;
import com.tuya.smart.sdk.api.wifibackup.api.bean.BackupWifiBean;
import com.tuya.smart.sdk.api.wifibackup.api.bean.BackupWifiListInfo;
import com.tuya.smart.sdk.api.wifibackup.api.bean.BackupWifiResultBean;
import com.tuya.smart.sdk.api.wifibackup.api.bean.CurrentWifiInfoBean;
import com.tuya.smart.sdk.api.wifibackup.api.bean.SwitchWifiResultBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WifiBackupStandIn implements ITuyaWifiBackup, ITuyaWifiSwitch {
    public static final int MAX_BACKUPS = 3;
    public static final String CODE_OFFLINE = "DEVICE_OFFLINE";
    /** The switch failed: the device has no backup network with the hash. */
    public static final String CODE_SWITCH_FAILED = "2";
    public static final String CODE_TOO_MANY = "BACKUP_LIMIT";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** Each device's backup networks, by device id. */
    private static final Map<String, List<BackupWifiBean>> BACKUPS = new ConcurrentHashMap<>();
    /** The hash of the network each device moved to (unknown for the network it was paired on). */
    private static final Map<String, String> CURRENT_HASH = new ConcurrentHashMap<>();

    private final String devId;

    public WifiBackupStandIn(String devId) {
        this.devId = devId;
    }

    /** The device, null when it is unknown or can't be reached. */
    private DeviceBean reachable() {
        DeviceBean device = Cloud.INSTANCE.device(devId);
        if (device == null || !(device.getCommunicationOnline(CommunicationEnum.LAN)
                || device.getCommunicationOnline(CommunicationEnum.MQTT))) {
            return null;
        }
        return device;
    }

    private <T> boolean offline(ITuyaDataCallback<T> callback) {
        if (reachable() != null) {
            return false;
        }
        MAIN.post(() -> callback.onError(CODE_OFFLINE, "device " + devId + " can't be reached"));
        return true;
    }

    private List<BackupWifiBean> backups() {
        return BACKUPS.computeIfAbsent(devId, id -> new ArrayList<>());
    }

    @Override
    public void getCurrentWifiInfo(ITuyaDataCallback<CurrentWifiInfoBean> callback) {
        if (offline(callback)) {
            return;
        }
        CurrentWifiInfoBean info = new CurrentWifiInfoBean();
        info.ssid = ActivatorCloud.INSTANCE.networkOf(devId);
        // a device on no Wi-Fi network is on the wire; the stand-in's devices measure no signal
        info.network = info.ssid == null ? 1 : 0;
        info.hash = info.ssid == null ? null : CURRENT_HASH.get(devId);
        MAIN.post(() -> callback.onSuccess(info));
    }

    @Override
    public void getBackupWifiList(ITuyaDataCallback<BackupWifiListInfo> callback) {
        if (offline(callback)) {
            return;
        }
        BackupWifiListInfo info = new BackupWifiListInfo();
        info.backupList.addAll(backups());
        info.maxNum = String.valueOf(MAX_BACKUPS);
        MAIN.post(() -> callback.onSuccess(info));
    }

    @Override
    public void setBackupWifiList(List<BackupWifiBean> list, ITuyaDataCallback<BackupWifiResultBean> callback) {
        if (offline(callback)) {
            return;
        }
        if (list.size() > MAX_BACKUPS) {
            MAIN.post(() -> callback.onError(CODE_TOO_MANY, "a device keeps " + MAX_BACKUPS + " backup networks"));
            return;
        }
        List<BackupWifiBean> kept = backups();
        kept.clear();
        for (BackupWifiBean bean : list) {
            BackupWifiBean copy = new BackupWifiBean();
            copy.ssid = bean.ssid;
            copy.hash = bean.hash;
            kept.add(copy);
        }
        BackupWifiResultBean result = new BackupWifiResultBean();
        result.backupList.addAll(kept);
        MAIN.post(() -> callback.onSuccess(result));
    }

    @Override
    public void switchToBackupWifi(String hash, ITuyaDataCallback<SwitchWifiResultBean> callback) {
        if (offline(callback)) {
            return;
        }
        for (BackupWifiBean bean : backups()) {
            if (bean.hash != null && bean.hash.equals(hash)) {
                moveTo(bean.ssid, hash, callback);
                return;
            }
        }
        MAIN.post(() -> callback.onError(CODE_SWITCH_FAILED, "no backup network " + hash));
    }

    @Override
    public void switchToNewWifi(String ssid, String pwd, ITuyaDataCallback<SwitchWifiResultBean> callback) {
        DeviceBean device = reachable();
        if (offline(callback)) {
            return;
        }
        // Any password is accepted and the move always succeeds. The password only feeds the hash,
        // whereas a real device can fail to join a network whose password is wrong.
        moveTo(ssid, SHA256Util.getBase64Hash(device.getLocalKey() + ssid + pwd), callback);
    }

    private void moveTo(String ssid, String hash, ITuyaDataCallback<SwitchWifiResultBean> callback) {
        ActivatorCloud.INSTANCE.joinNetwork(devId, ssid);
        CURRENT_HASH.put(devId, hash);
        SwitchWifiResultBean result = new SwitchWifiResultBean();
        result.ssid = ssid;
        result.hash = hash;
        MAIN.post(() -> callback.onSuccess(result));
    }

    @Override
    public void onDestroy() {
    }
}
