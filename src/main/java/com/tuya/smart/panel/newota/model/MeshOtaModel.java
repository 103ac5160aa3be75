/*
 * Runs a mesh firmware upgrade for one device through a mesh OTA use case that is looked up by
 * device id. A caller first fetches upgrade info with checkOTAInfo, then downloads the package
 * with downloadUpgradePackage, then passes the downloaded file path to startOTA(BLEUpgradeBean,
 * String). The internal MeshUpgradeListener turns mesh progress, send, success and failure events
 * into IOtaListener calls. The mesh use case is destroyed on final success, on failure and in
 * onDestroy. Every call checks the use case for null, so when none is found each method does
 * nothing.
 */
package com.tuya.smart.panel.newota.model;

import android.content.Context;

import com.tuya.smart.android.blemesh.api.MeshUpgradeListener;
import com.tuya.smart.android.blemesh.bean.BLEUpgradeBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.panel.newota.view.IOTAView;
import com.tuya.smart.panel.newota.view.IUpdateInfoParse;
import com.tuya.smart.panel.ota.OtaUseCaseManager;
import com.tuya.smart.panel.ota.api.IMeshOtaUseCase;
import com.tuya.smart.panel.ota.listener.OnFirmwareDownloadListener;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.syteno.stencil.component.download.Downloader;

import java.util.List;

public class MeshOtaModel extends OTANormalModel {
    public MeshOtaModel(Context ctx, SafeHandler handler, String devId, IOTAView.IOTAControlModel model, IOtaListener listener) {
        super(ctx, handler, devId, model);
        init();
        // The super constructor has already resolved the wifi use case, so this model holds both
        // use cases and onDestroy releases both.
        mMeshOtaUseCase = OtaUseCaseManager.getInstance().getMeshOtaUseCase(devId);
        mOtaListener = listener;
    }

    private static final String TAG = "MeshOtaModel";
    private IMeshOtaUseCase mMeshOtaUseCase;
    private IOtaListener mOtaListener;
    /**
     * This listener is created before the constructor body runs, but it reads mOtaListener only
     * when a callback fires, so it sees the listener assigned below.
     */
    private MeshUpgradeListener mListener = new MeshUpgradeListener() {
        @Override
        public void onUpgrade(int progress) {
            if(mOtaListener!=null){
                // Progress is sent with type 1. A null mOtaListener silently drops every event.
                mOtaListener.onProgress(1,progress);
            }
        }
        @Override
        public void onSendSuccess() {
            if (mOtaListener != null) {
                // Sending the firmware reports success type 1. The final upgrade result below
                // reports success type 3.
                mOtaListener.onSuccess(1);
            }
        }
        @Override
        public void onUpgradeSuccess() {
            if (mOtaListener != null) {
                mOtaListener.onSuccess(3);
            }
            // Only a final outcome (success here, failure below) tears down the mesh use case. A
            // later upgrade therefore needs a new model.
            if (mMeshOtaUseCase != null) mMeshOtaUseCase.onDestroy();
        }
        @Override
        public void onFail(String errorCode, String error) {
            if (mOtaListener != null) {
                mOtaListener.onFailure(0, errorCode, error);
            }
            if (mMeshOtaUseCase != null) mMeshOtaUseCase.onDestroy();
        }
    };

    @Override
    public void checkOTAInfo(final IUpdateInfoParse iUpdateInfoParse) {
        // Unlike the parent, iUpdateInfoParse is called without a null check, so the caller must
        // pass a non-null parser.
        if (mMeshOtaUseCase != null) {
            mMeshOtaUseCase.getUpgradeInfo(new ITuyaDataCallback<List<UpgradeInfoBean>>() {
                @Override
                public void onSuccess(List<UpgradeInfoBean> result) {
                    iUpdateInfoParse.onReceivedInfo(result);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    iUpdateInfoParse.onError(errorCode, errorMessage);
                }
            });
        }
    }

    @Override
    public void startOTA() {
        // The no-argument form keeps the parent's cloud path: a network check, then the wifi use
        // case. Mesh upgrades use the overload below.
        super.startOTA();
    }


    /**
     * Expects file to be the path returned by downloadUpgradePackage's onDownloadFinish. Progress
     * and results arrive through mListener.
     */
    public void startOTA(BLEUpgradeBean infobean, String file) {
        L.e(TAG, "downloadOverRequestFirmwareUpgrade path:" + file);
        if(mMeshOtaUseCase != null) {
            mMeshOtaUseCase.startOta(infobean, file, mListener);
        }
    }

    /**
     * upgradeInfo must be non-null because its URL and size are read right away. Each download
     * event is relayed only when downloaderListener is non-null.
     */
    public void downloadUpgradePackage(BLEUpgradeBean upgradeInfo, final Downloader.OnDownloaderListener downloaderListener) {
        if (mMeshOtaUseCase != null) {
            mMeshOtaUseCase.downloadFirmware(mContext, upgradeInfo.getUrl(), upgradeInfo.getFileSize(), new OnFirmwareDownloadListener() {
                @Override
                public void onDownloadProgress(int progress) {
                    if (downloaderListener != null){
                        downloaderListener.onDownloadProgress(progress);
                    }
                }

                @Override
                public void onDownloadError(int code, String error) {
                    if (downloaderListener != null){
                        downloaderListener.onDownloadError(code, error);
                    }
                }

                @Override
                public void onDownloadFinish(String filePath) {
                    if (downloaderListener != null) {
                        downloaderListener.onDownloadFinish(filePath);
                    }
                }
            });
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // super releases the wifi use case and clears the model and handler. This line then
        // releases the mesh use case.
        if (mMeshOtaUseCase != null) mMeshOtaUseCase.onDestroy();
    }
}
