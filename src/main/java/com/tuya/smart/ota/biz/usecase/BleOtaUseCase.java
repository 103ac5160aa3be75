/*
 * Drives the over-the-air firmware update of one Bluetooth LE device, identified by the id given
 * at construction. Upgrade info comes from the network business object. The firmware is downloaded
 * into a cache directory, checked against the expected size and MD5, and handed to the BLE manager
 * obtained from the plugin service. Enable, online and connection checks go to a device controller
 * that callers may supply; otherwise a default one is built for the same device id. onDestroy
 * releases the business object.
 */
package com.tuya.smart.ota.biz.usecase;

import android.content.Context;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.ble.ITuyaBleManager;
import com.tuya.smart.android.ble.api.OnBleUpgradeListener;
import com.tuya.smart.android.blemesh.bean.BLEUpgradeBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.interior.api.ITuyaBlePlugin;
import com.tuya.smart.ota.biz.business.BleConfigBusionss;
import com.tuya.smart.ota.biz.controller.DefaultBleController;
import com.tuya.smart.panel.ota.api.IBleDeviceController;
import com.tuya.smart.panel.ota.api.IBleOtaUseCase;
import com.tuya.smart.panel.ota.listener.OnFirmwareDownloadListener;
import com.tuya.smart.panel.ota.listener.OnlineCheckCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.syteno.stencil.component.download.Downloader;
import com.syteno.stencil.component.download.OkHttpDownloader;
import com.syteno.stencil.utils.StorageUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BleOtaUseCase implements IBleOtaUseCase {

    private static final String TAG = BleOtaUseCase.class.getSimpleName();

    private final String mDevId;

    private final BleConfigBusionss mBleBusiness;

    /**
     * Optional controller set through setBleDeviceController; while it is null,
     * getBleDeviceController falls back to a default controller.
     */
    private IBleDeviceController mBleDeviceController;

    public BleOtaUseCase(String devId) {
        this.mDevId = devId;
        this.mBleBusiness = new BleConfigBusionss();
    }

    @Override
    public void getBleUpgradeInfo(final ITuyaDataCallback<List<BLEUpgradeBean>> callback) {
        // The result arrives asynchronously through this listener, and with a null callback both
        // outcomes are simply dropped.
        mBleBusiness.getUpgradeInfo(mDevId, new Business.ResultListener<ArrayList<BLEUpgradeBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<BLEUpgradeBean> bleUpgradeBeans, String apiName) {
                if (null != callback) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorCode());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<BLEUpgradeBean> bleUpgradeBeans, String apiName) {
                if (null != callback) {
                    callback.onSuccess(bleUpgradeBeans);
                }
            }
        });
    }

    @Override
    public void startUpgrade(String uuid, int type, String version, String binPackagePath, OnBleUpgradeListener listener) {
        L.i(TAG, "start ble upgrade process, package path: " + binPackagePath);

        // When the BLE plugin service is not registered the manager is null, the upgrade is
        // skipped and the listener receives no callback at all.
        ITuyaBleManager tuyaBleManager = getBleManager();
        if (tuyaBleManager != null)
            tuyaBleManager.startBleOta(uuid, type, version, binPackagePath, listener);
    }

    private ITuyaBleManager getBleManager() {
        // The plugin is looked up on every call, so no manager reference is held by this object.
        ITuyaBlePlugin iTuyaBlePlugin = PluginManager.service(ITuyaBlePlugin.class);
        if (iTuyaBlePlugin == null) return null;
        return iTuyaBlePlugin.getTuyaBleManager();
    }

    @Override
    public void downloadFirmware(Context context, String url, long size, final OnFirmwareDownloadListener listener) {
        OkHttpDownloader mDefaultDownloader = new OkHttpDownloader(context);

        // The directory string is concatenated with BLE directly, so any path separator has to
        // come from the value getTuyaDeletableCacheDirectory returns.
        String filePath = StorageUtil.getTuyaDeletableCacheDirectory() + "BLE";
        mDefaultDownloader.setListener(new Downloader.OnDownloaderListener() {
            // Progress is not forwarded; the caller's listener only hears about errors and
            // completion.
            @Override
            public void onDownloadProgress(int process) {
            }

            @Override
            public void onDownloadError(int code, String msg) {
                if (null != listener) {
                    listener.onDownloadError(code, msg);
                }
            }

            @Override
            public void onDownloadFinish(String fileName) {
                if (null != listener) {
                    listener.onDownloadFinish(fileName);
                }
            }
        });
        // The outcome of the download is reported only through the listener set above, not by this
        // call.
        mDefaultDownloader.download(url, filePath, size);
    }

    @Override
    public boolean checkFirmwareFile(String filePath, BLEUpgradeBean info) {
        // Checks run cheapest first: existence, then exact length, then the hash; for example a
        // 1024-byte file against a bean saying 1000 returns false without hashing.
        File bin = new File(filePath);
        if (!bin.exists()) {
            // 文件不存在
            return false;

        } else if (bin.length() != info.getFileSize()) {
            // 文件大小不一致
            return false;

        } else {
            try {
                String md5Calc = MD5Util.md5AsBase64(bin);
                // The digest is compared as a Base64 string with case-sensitive equals, so
                // info.getMd5 must hold the Base64 form of the MD5.
                if (!md5Calc.equals(info.getMd5())) {
                    // MD5校验失败
                    return false;
                }
            } catch (IOException e) {
                // A read failure while hashing counts as a failed check instead of propagating to
                // the caller.
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    @Override
    public void setBleDeviceController(IBleDeviceController controller) {
        mBleDeviceController = controller;
    }

    /**
     * Without a set controller, every call builds a fresh DefaultBleController for mDevId, so
     * nothing carries over between isBleEnabled, isBleLocalOnline, connect and reconnect.
     */
    private IBleDeviceController getBleDeviceController() {
        if (mBleDeviceController == null) {
            return new DefaultBleController(mDevId);
        } else {
            return mBleDeviceController;
        }
    }

    @Override
    public void onDestroy() {
        // Only the business object is released; the controller and the BLE manager are left as
        // they are.
        if (null != mBleBusiness)
            mBleBusiness.onDestroy();
    }

    @Override
    public boolean isBleEnabled() {
        return getBleDeviceController().isBleEnabled();
    }

    @Override
    public boolean isBleLocalOnline() {
        return getBleDeviceController().isBleLocalOnline();
    }

    @Override
    public void connect(OnlineCheckCallback callback) {
        getBleDeviceController().connect(callback);
    }

    @Override
    public void reconnect() {
        getBleDeviceController().reconnect();
    }

}
