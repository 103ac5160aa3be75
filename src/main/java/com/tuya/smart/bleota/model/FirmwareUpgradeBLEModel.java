/*
 * Wraps a per-device BLE OTA use case and turns its asynchronous callbacks into results tagged
 * with FirmwareUpgradeBLEPresenter's message codes. The use case is looked up once in the
 * constructor from OtaUseCaseManager by device id, and the SafeHandler passed in goes to
 * BaseModel. Checks report MSG_CHECK_UPGRADE_SUCC or MSG_CHECK_UPGRADE_FAIL, and downloads report
 * the download success or failure code, all through resultSuccess and resultError. onDestroy
 * passes the destroy call on to the use case.
 */
package com.tuya.smart.bleota.model;

import android.content.Context;

import com.tuya.smart.android.blemesh.bean.BLEUpgradeBean;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.bleota.presenter.FirmwareUpgradeBLEPresenter;
import com.tuya.smart.panel.ota.OtaUseCaseManager;
import com.tuya.smart.panel.ota.api.IBleOtaUseCase;
import com.tuya.smart.panel.ota.listener.OnFirmwareDownloadListener;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

import java.util.List;

/**
 * @description 蓝牙固件升级页面的处理类
 */
public class FirmwareUpgradeBLEModel extends BaseModel implements IFirmwareUpgradeBLEModel {


    /**
     * Every use below is guarded by a null check, so without a use case the check and the download
     * never report anything.
     */
    private IBleOtaUseCase mBleOtaUseCase;

    public FirmwareUpgradeBLEModel(Context ctx, String devId, SafeHandler handler) {
        super(ctx, handler);

        mBleOtaUseCase = OtaUseCaseManager.getInstance().getBleOtaUseCase(devId);
    }


    @Override
    public void bleFirmwareUpgradeCheck(String devId) {
        if(mBleOtaUseCase != null){
            // On success the list of BLE upgrade entries becomes the result payload; on error the
            // code and message are passed through unchanged.
            mBleOtaUseCase.getBleUpgradeInfo(new ITuyaDataCallback<List<BLEUpgradeBean>>() {
                @Override
                public void onSuccess(List<BLEUpgradeBean> result) {
                    resultSuccess(FirmwareUpgradeBLEPresenter.MSG_CHECK_UPGRADE_SUCC, result);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    resultError(FirmwareUpgradeBLEPresenter.MSG_CHECK_UPGRADE_FAIL, errorCode, errorMessage);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        if(mBleOtaUseCase != null){
            mBleOtaUseCase.onDestroy();
        }
    }

    @Override
    public void downloadUpgradePackage(final BLEUpgradeBean info) {

        // info must not be null, since it is read before the use case check; a size of zero or
        // less fails at once with code "0" and no download starts.
        if (info.getFileSize() <= 0) {
            resultError(FirmwareUpgradeBLEPresenter.MSG_DOWNLOAD_UPGRADE_PACKAGE_FAIL, String.valueOf(0), "file size is zero ");
            return;
        }

        if(mBleOtaUseCase != null){
            mBleOtaUseCase.downloadFirmware(mContext, info.getUrl(), info.getFileSize(), new OnFirmwareDownloadListener() {
                // Progress is ignored, so the presenter only ever sees the final success or
                // failure.
                @Override
                public void onDownloadProgress(int process) {
                    // donothing for Ui
                }

                @Override
                public void onDownloadError(int errorCode, String msg) {
                    resultError(FirmwareUpgradeBLEPresenter.MSG_DOWNLOAD_UPGRADE_PACKAGE_FAIL, String.valueOf(errorCode), msg);
                }

                @Override
                public void onDownloadFinish(String filePath) {
                    if (mBleOtaUseCase == null)
                        return;

                    // The downloaded file is validated against the bean before success is
                    // reported; the payload joins version and path with '#', e.g. version "1.2" at
                    // "/x/fw.bin" gives "1.2#/x/fw.bin", and a failed check reports code "1100".
                    if (mBleOtaUseCase.checkFirmwareFile(filePath, info)) {
                        String upInfo = info.getVersion() + "#" + filePath;
                        resultSuccess(FirmwareUpgradeBLEPresenter.MSG_DOWNLOAD_UPGRADE_PACKAGE_SUCC, upInfo);
                    } else {
                        resultError(FirmwareUpgradeBLEPresenter.MSG_DOWNLOAD_UPGRADE_PACKAGE_FAIL, "1100", "file check fail");
                    }
                }
            });
        }
    }

    /**
     * Hands out the same use case instance, which may be null, so callers need their own null
     * check.
     */
    @Override
    public IBleOtaUseCase obtainBleOtaUseCase(){
        return mBleOtaUseCase;
    }
}
