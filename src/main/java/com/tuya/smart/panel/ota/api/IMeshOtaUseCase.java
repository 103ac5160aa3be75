/*
 * Describes a mesh-device firmware upgrade in three steps: fetch upgrade info, download the
 * firmware with a timeout and progress listener, then start the upgrade from a BLEUpgradeBean and
 * the local file path, reporting through a MeshUpgradeListener; onDestroy ends the use case.
 */
package com.tuya.smart.panel.ota.api;

import android.content.Context;

import com.tuya.smart.android.blemesh.api.MeshUpgradeListener;
import com.tuya.smart.android.blemesh.bean.BLEUpgradeBean;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.panel.ota.listener.OnFirmwareDownloadListener;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

import java.util.List;

/**
 * <p>descroption -> 适配mesh设备ota 模块的高级封装</p>
 */
public interface IMeshOtaUseCase {

    void getUpgradeInfo(ITuyaDataCallback<List<UpgradeInfoBean>> callback);

    void downloadFirmware(Context context, String url, long timeout, OnFirmwareDownloadListener listener);

    void startOta(BLEUpgradeBean upgradeBean, String path, MeshUpgradeListener listener);


    void onDestroy();

}
