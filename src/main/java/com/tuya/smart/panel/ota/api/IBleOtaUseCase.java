/*
 * Describes the Bluetooth upgrade flow on top of the inherited connection calls: fetch
 * BLEUpgradeBean upgrade info, download the firmware with a timeout and progress listener, check
 * the file against a bean, then start the upgrade with its file path; onDestroy ends the use case.
 */
package com.tuya.smart.panel.ota.api;

import android.content.Context;

import com.tuya.smart.android.ble.api.OnBleUpgradeListener;
import com.tuya.smart.android.blemesh.bean.BLEUpgradeBean;
import com.tuya.smart.panel.ota.listener.OnFirmwareDownloadListener;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

import java.util.List;

/**
 * <p>descroption 蓝牙设备 OTA 用例</p>
 */
public interface IBleOtaUseCase extends IBleDeviceController {

    void setBleDeviceController(IBleDeviceController bleDeviceController);


    void getBleUpgradeInfo(ITuyaDataCallback<List<BLEUpgradeBean>> tuyaDataCallback);


    boolean checkFirmwareFile(String path, BLEUpgradeBean bean);


    void downloadFirmware(Context context, String url, long timeout, OnFirmwareDownloadListener listener);


    void startUpgrade(String meshId, int status, String bleVer, String firePath, OnBleUpgradeListener listener);

    void onDestroy();

}
