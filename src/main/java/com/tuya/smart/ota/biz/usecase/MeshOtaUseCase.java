/*
 * Drives the firmware update of one Bluetooth mesh node, identified by the id given at
 * construction. Upgrade info is requested from the mesh manager and copied into a list of
 * UpgradeInfoBean. The firmware is downloaded into a cache directory. startOta then reads the
 * downloaded file fully into memory, fills a TuyaBlueMeshOtaBuilder with the node's cached mesh
 * id, product id, node id and MAC, and starts the OTA manager created from it. That manager is
 * kept so onDestroy can release it; before a successful startOta, onDestroy has nothing to free.
 */
package com.tuya.smart.ota.biz.usecase;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshOta;
import com.tuya.smart.android.blemesh.api.MeshUpgradeListener;
import com.tuya.smart.android.blemesh.bean.BLEUpgradeBean;
import com.tuya.smart.android.blemesh.builder.TuyaBlueMeshOtaBuilder;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.interior.api.ITuyaBlueMeshPlugin;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.panel.ota.api.IMeshOtaUseCase;
import com.tuya.smart.panel.ota.listener.OnFirmwareDownloadListener;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.bluemesh.IBlueMeshManager;
import com.tuya.smart.sdk.api.bluemesh.IRequestUpgradeInfoCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.syteno.stencil.component.download.Downloader;
import com.syteno.stencil.component.download.OkHttpDownloader;
import com.syteno.stencil.utils.StorageUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MeshOtaUseCase implements IMeshOtaUseCase {

    public static final String TAG = "MeshOtaUseCase";

    /**
     * Assigned only in startOta; it stays null if startOta returned before building, and each
     * later build replaces it.
     */
    private ITuyaBlueMeshOta mMeshOta;

    private final String mDevId;

    public MeshOtaUseCase(String devId) {
        mDevId = devId;
    }

    @Override
    public void getUpgradeInfo(final ITuyaDataCallback<List<UpgradeInfoBean>> callback) {
        // Without the mesh plugin the method returns at once and the callback is never invoked.
        if (getBleMeshManager() == null) return;

        getBleMeshManager().requestUpgradeInfo(mDevId, new IRequestUpgradeInfoCallback() {
            @Override
            public void onSuccess(ArrayList<BLEUpgradeBean> upgradeInfoBean) {
                L.e(TAG, "upgradeCheck success:  " + JSONObject.toJSONString(upgradeInfoBean));
                List<UpgradeInfoBean> upgradeInfoBeans = new ArrayList<>();
                // addAll compiles because BLEUpgradeBean is a subtype of UpgradeInfoBean; the
                // callback gets this new list rather than the SDK's own ArrayList.
                upgradeInfoBeans.addAll(upgradeInfoBean);
                if (callback != null) {
                    callback.onSuccess(upgradeInfoBeans);
                }
            }

            @Override
            public void onError(String code, String error) {
                L.e(TAG, "upgradeCheck error:   " + code + "  " + error);
                if (null != callback) callback.onError(code, error);
            }
        });
    }

    /**
     * 获取设备缓存
     */
    private DeviceBean getDeviceBean(String devId) {
        ITuyaDevicePlugin iTuyaDevicePlugin = PluginManager.service(ITuyaDevicePlugin.class);
        if (iTuyaDevicePlugin == null) {
            return null;
        }
        // Reads the cached device list rather than the network; startOta treats a null result as a
        // reason to abort.
        return iTuyaDevicePlugin.getDevListCacheManager().getDev(devId);
    }

    /**
     * 获取Mesh通信管理类
     */
    private IBlueMeshManager getBleMeshManager() {
        ITuyaBlueMeshPlugin iTuyaBlueMeshPlugin = PluginManager.service(ITuyaBlueMeshPlugin.class);
        if (iTuyaBlueMeshPlugin == null) return null;
        return iTuyaBlueMeshPlugin.getMeshInstance();
    }

    /**
     * get MeshOta manager
     */
    private ITuyaBlueMeshOta getBleMeshOtaManager(TuyaBlueMeshOtaBuilder builder) {
        ITuyaBlueMeshPlugin iTuyaBlueMeshPlugin = PluginManager.service(ITuyaBlueMeshPlugin.class);
        if (iTuyaBlueMeshPlugin == null) return null;
        return iTuyaBlueMeshPlugin.newOtaManagerInstance(builder);
    }

    @Override
    public void startOta(BLEUpgradeBean upgradeInfoBean, String path, MeshUpgradeListener listener) {

        L.i(TAG, "start mesh upgrade process, package path: " + path);
        // The cached device supplies mesh id, product id, node id and MAC for the builder; without
        // it nothing starts and the listener is not called.
        DeviceBean deviceBean = getDeviceBean(mDevId);
        if (deviceBean == null) {
            L.e(TAG, "start mesh ota failure, device bean is null");
            return;
        }

        // A null array means the file was missing or reading it threw; that case is reported to
        // the listener with code -9.
        byte[] data = getByteArrayFromFile(path);
        if (data != null) {
            // With no upgrade bean the version defaults to 1.0 and the sign to an empty string,
            // and a bean whose sign is null or empty also yields an empty string.
            TuyaBlueMeshOtaBuilder builder = new TuyaBlueMeshOtaBuilder()
                    .setData(data)
                    .setMeshId(deviceBean.getMeshId())
                    .setProductKey(deviceBean.getProductId())
                    .setNodeId(deviceBean.getNodeId())
                    .setTuyaBlueMeshActivatorListener(listener)
                    .setDevId(mDevId)
                    .setMac(deviceBean.getMac())
                    .setVersion(upgradeInfoBean == null ? "1.0" : upgradeInfoBean.getVersion())
                    .setSign(upgradeInfoBean == null || TextUtils.isEmpty(upgradeInfoBean.getSign()) ? "" : upgradeInfoBean.getSign())
                    .bulid();
            mMeshOta = getBleMeshOtaManager(builder);
            // A missing mesh plugin ends the method here without notifying the listener.
            if (mMeshOta == null) return;

            mMeshOta.startOta();
        } else {
            if (listener != null) {
                listener.onFail("-9", "file check fail");
            }
        }
    }

    /**
     * Returns the whole file as one array, or null when the file does not exist or any exception
     * is thrown while opening or reading; the stream is closed in finally either way.
     */
    private byte[] getByteArrayFromFile(String path) {
        FileInputStream in = null;
        byte[] buffer = null;
        try {
            File file = new File(path);
            if (file.exists()) {
                in = new FileInputStream(file);
                // The array length is taken from available() when the stream is opened, and a
                // single read call fills it.
                int lenght = in.available();
                buffer = new byte[lenght];
                in.read(buffer);
            } else {
                L.e(TAG, "bin file not exist. ");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any partly filled buffer is discarded, so callers see only null on failure.
            buffer = null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return buffer;
    }

    @Override
    public void downloadFirmware(Context context, String url, long size, final OnFirmwareDownloadListener listener) {
        OkHttpDownloader mDefaultDownloader = new OkHttpDownloader(context);

        // Same target as the BLE use case: the deletable cache directory with BLE appended
        // directly to it.
        String filePath = StorageUtil.getTuyaDeletableCacheDirectory() + "BLE";
        mDefaultDownloader.setListener(new Downloader.OnDownloaderListener() {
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
        mDefaultDownloader.download(url, filePath, size);
    }

    @Override
    public void onDestroy() {
        // Null when startOta never built an OTA manager, in which case there is nothing to
        // release.
        if (null != mMeshOta) {
            mMeshOta.onDestroy();
        }
    }
}
