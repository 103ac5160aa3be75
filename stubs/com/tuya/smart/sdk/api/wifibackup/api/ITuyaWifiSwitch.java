/*
 * Stand-in for the device-cloud SDK: moving a device to another Wi-Fi network.
 */
package com.tuya.smart.sdk.api.wifibackup.api;

import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.wifibackup.api.bean.SwitchWifiResultBean;

public interface ITuyaWifiSwitch {
    /** Moves the device to the backup network with this hash. */
    void switchToBackupWifi(String hash, ITuyaDataCallback<SwitchWifiResultBean> callback);

    /** Moves the device to a new network. */
    void switchToNewWifi(String ssid, String pwd, ITuyaDataCallback<SwitchWifiResultBean> callback);

    void onDestroy();
}
