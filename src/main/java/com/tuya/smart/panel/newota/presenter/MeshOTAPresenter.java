/*
 * Drives firmware upgrades for a mesh device. confirm picks the upgrade item to run. A type 0 item
 * goes straight to the model; a type 1 item is first downloaded, checked for size and MD5, and the
 * file is then passed to the model. Model callbacks arrive through the listener built in getModel
 * and become view statuses: 1 with a percent, 2 on failure, 3 on success and 5 while waking. Each
 * status is tagged with the type of currentUpdradeBean, which confirm sets and every callback
 * reads. A Bluetooth state receiver, registered in the constructor and removed in onDestroy,
 * restarts mesh scanning when Bluetooth turns on.
 */
package com.tuya.smart.panel.newota.presenter;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tuya.smart.android.blemesh.bean.BLEUpgradeBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.MD5Util;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.panel.newota.model.MeshOtaModel;
import com.tuya.smart.panel.newota.model.OTABaseModel;
import com.tuya.smart.panel.newota.utils.BluetoothUtils;
import com.tuya.smart.panel.newota.view.IOtaUpdateView;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.OTAErrorMessageBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.syteno.stencil.R;
import com.syteno.stencil.component.download.Downloader;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class MeshOTAPresenter extends OTANormalPresenter {
    private static final String TAG = "MeshOTAPresenter";


    /**
     * Set by confirm. Until then it is null, and callbacks fall back to their own type or to -1.
     */
    BLEUpgradeBean currentUpdradeBean;
    /**
     * Used only for type 1 items. Progress is only logged because confirm has already reported
     * status 1 with progress 0 before downloading.
     */
    Downloader.OnDownloaderListener downloaderListener = new Downloader.OnDownloaderListener() {
        @Override
        public void onDownloadProgress(int process) {
            L.d(TAG, "onDownloadProgress: " + process);

        }

        @Override
        public void onDownloadError(int errorCode, String msg) {
            L.e(TAG, "onDownloadError: " + errorCode + "  " + msg);
            // Download failures become status 2, with the downloader's code and message wrapped in
            // a Result.
            MeshOTAPresenter.this.onStatusChanged(2, currentUpdradeBean != null ? currentUpdradeBean.getType() : -1, mDevId, new Result(String.valueOf(errorCode), msg));
        }

        @Override
        public void onDownloadFinish(String filePath) {
            // The model starts flashing only after the file matches the current item's size and
            // MD5. A mismatch is reported like a download error, with code -1.
            if (fileCheck(filePath, currentUpdradeBean)){
                L.e(TAG, "onDownloadFinish: " + filePath);
                ((MeshOtaModel) mModel).startOTA(currentUpdradeBean, filePath);
            }else {
                MeshOTAPresenter.this.onStatusChanged(2, currentUpdradeBean != null ? currentUpdradeBean.getType() : -1, mDevId, new Result(String.valueOf(-1), "download fail"));
            }

        }

    };
    private String mMeshId;

    public MeshOTAPresenter(Context context, String devId, String meshId, IOtaUpdateView view) {
        super(context, devId, view);

        mMeshId = meshId;
        // Instance field initializers run after super() returns and before this body, so
        // mBleStatusReceiver is already set here.
        if (null != mContext && null != mBleStatusReceiver) {
            IntentFilter statusFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
            mContext.registerReceiver(mBleStatusReceiver, statusFilter);
        }
    }

    @Override
    public OTABaseModel getModel(Context context, String devId,
                                 IOtaUpdateView view) {
        return new MeshOtaModel(context, mHandler, devId, this, new IOtaListener() {
            @Override
            public void onSuccess(int type) {
                L.d(TAG, "onUpgrade onSuccess:" + type);
                // A type 1 success only changes the progress text to a reconnection message. It
                // sends no status 3 and starts no rescan.
                if (type == 1) {
                    iView.setProgressBarLeftText(true, mContext.getText(R.string.bluetooth_reconnection).toString());
                } else {
                    // Other types restart scanning and report status 3. If any item still has
                    // upgrade status 1, confirm runs again, so queued items are upgraded one after
                    // another.
                    startMeshClient();
                    MeshOTAPresenter.this.onStatusChanged(3, currentUpdradeBean != null ? currentUpdradeBean.getType() : type, mDevId, null);
                    if(checkContinueOta()){
                        confirm();
                    }
                }

            }

            @Override
            public void onFailure(int type, String code, String error) {
                L.d(TAG, "onUpgrade otaType:" + type + "   onFailure:" + code +"  "+error);

                // Unlike download errors, this failure carries no Result; mesh scanning is
                // restarted afterwards.
                MeshOTAPresenter.this.onStatusChanged(2, currentUpdradeBean != null ? currentUpdradeBean.getType() : type, mDevId, null);
                startMeshClient();

            }

            @Override
            public void onFailureWithText(int type, String code, OTAErrorMessageBean error) {

            }

            @Override
            public void onProgress(int type, final int percent) {
                L.d(TAG, "onUpgrade otaType:" + type + "   percent:" + percent);
                MeshOTAPresenter.this.onStatusChanged(1, currentUpdradeBean != null ? currentUpdradeBean.getType() : type, mDevId, percent);


            }

            @Override
            public void onTimeout(int type) {
                // Only type 0 items react to a timeout, through otaTimeOut. Type 1 items and a
                // null current item ignore it.
                if (currentUpdradeBean != null) {
                    int updateType = currentUpdradeBean.getType();
                    switch (updateType) {
                        case 0:
                            otaTimeOut();
                            break;
                        case 1:
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onStatusChanged(int status, int type) {
                // Only status 5 is forwarded; other model statuses are dropped.
                if (status == 5) {
                    L.d(TAG, "onUpgrade otaType:" + type + " onWaking...");
                    MeshOTAPresenter.this.onStatusChanged(5, currentUpdradeBean != null ? currentUpdradeBean.getType() : type, mDevId, null);
                }
            }
        });
    }

    /**
     * The Bluetooth receiver calls this once the adapter reaches STATE_ON.
     */
    public void initConnection(){
        DeviceBean devBean = mModel.getDeviceBean(mDevId);
        // 判断是否网关在局域网连接,如果是不需要重新连接蓝牙
        if (!devBean.getIsLocalOnline()) {
            if (BluetoothUtils.isBluetoothEnabled()) {
                startMeshClient();
            }
        }
    }

    /**
     * True when any item has upgrade status 1; a null or empty list gives false.
     */
    private boolean checkContinueOta(){
        if(upgradeInfoBeanList != null && upgradeInfoBeanList.size() != 0){
            for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeanList) {
                if(upgradeInfoBean.getUpgradeStatus() == 1){
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean moduleCheckSupport() {
        return false;

    }

    /**
     * Expects a non-empty upgradeInfoBeanList of BLEUpgradeBean entries and an Activity as
     * mContext, which the dialogs need.
     */
    @Override
    public void confirm() {
        // Starts with the first item, then the loop keeps the last item with upgrade status 1. For
        // example, statuses [0, 1, 1] select the third item.
        currentUpdradeBean = (BLEUpgradeBean) upgradeInfoBeanList.get(0);

        for (UpgradeInfoBean bluetoothUpgradeBean : upgradeInfoBeanList) {
            if(bluetoothUpgradeBean.getUpgradeStatus() == 1){
                currentUpdradeBean = (BLEUpgradeBean) bluetoothUpgradeBean;
            }
        }
        // Type 0 uses the model's own startOTA, type 1 needs a downloaded package, and any other
        // type does nothing.
        if(currentUpdradeBean.getType() == 0){
            mModel.startOTA();
        }else if(currentUpdradeBean.getType() == 1){

            DeviceBean devBean = mModel.getDeviceBean(mDevId);
            // 判断是否网关在局域网连接,如果是不重新连接蓝牙
            if (devBean.getIsLocalOnline()) {
                // Status 0, then status 1 with progress 0, are sent before the download so the
                // view shows the upgrading state at once.
                onStatusChanged(0, currentUpdradeBean != null ? currentUpdradeBean.getType() : -1, mDevId, null);
                iView.setProgressBarLeftText(true, mContext.getString(com.tuya.ota.R.string.ota_upgrading_firmware));
                onStatusChanged(1, currentUpdradeBean.getType(), mDevId, 0);
                ((MeshOtaModel) mModel).downloadUpgradePackage(currentUpdradeBean, downloaderListener);
            } else if (BluetoothUtils.isBluetoothEnabled()) {//连接mesh
                // Without a local connection no upgrade starts here. Scanning begins and the user
                // is told the device is disconnected, so confirm must run again later.
                startMeshClient();
                FamilyDialogUtils.simpleTipDialog((Activity) mContext, mContext.getString(com.tuya.ota.R.string.bluemesh_device_disconnect_tip), null);

            } else {
                FamilyDialogUtils.simpleTipDialog((Activity) mContext, mContext.getString(com.tuya.ota.R.string.bluemesh_please_open_bluetooth), null);


            }
        }
    }


    /**
     * Checks run from cheapest to most costly: the file exists, its byte length equals
     * getFileSize, then its Base64 MD5 equals getMd5. For example, a 1000-byte file for a
     * 1024-byte item fails before any hashing. A read error also gives false.
     */
    private boolean fileCheck(String filePath, BLEUpgradeBean currentUpdradeBean) {
        boolean result = true;
        File bin = new File(filePath);
        if (!bin.exists()) {
            result = false;
            return result;
        }
        if (bin.length() != currentUpdradeBean.getFileSize()) {
            result = false;
            return result;
        }
        try {
            String md5 = MD5Util.md5AsBase64(bin);
            if (!md5.equals(currentUpdradeBean.getMd5())) {
                result = false;
                return result;
            }
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    @Override
    public void newVersionUpdate(List<UpgradeInfoBean> upgradeInfoBeanList) {
        super.newVersionUpdate(upgradeInfoBeanList);
        // Only the first item with upgrade status 1 sets the description. If none has that status,
        // the superclass's description stays.
        for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeanList) {
            if(upgradeInfoBean.getUpgradeStatus() == 1) {
                iView.setDescription(upgradeInfoBean.getUpgradingDesc());
                break;
            }
        }
    }

    @Override
    public void updatingUI(List<UpgradeInfoBean> upgradeInfoBeanList) {
        super.updatingUI(upgradeInfoBeanList);
        if(currentUpdradeBean!=null) {
            iView.setDescription(currentUpdradeBean.getUpgradingDesc());
        }
    }

    @Override
    protected String getSingleVerion() {
        String version = "";
        // Returns an empty string, not null, when there is no current item or its status is
        // neither 1 nor 2.
        if(currentUpdradeBean!=null&&(currentUpdradeBean.getUpgradeStatus() == 1||currentUpdradeBean.getUpgradeStatus() == 2)){
            version = currentUpdradeBean.getVersion();
        }
        return version;
    }

    /**
     * Left empty because progress arrives through the listener's onProgress, not by polling.
     */
    @Override
    protected void queryProgress(int type) {


    }

    private void startMeshClient() {
        L.v(TAG, "startMeshClient.");
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "meshAction").putString("action", "meshScan"));
    }

    private BroadcastReceiver mBleStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // A missing extra reads as 0, which matches no case below.
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                L.d(TAG, "bluetooth state change:" + blueState);

                switch (blueState) {
                    case BluetoothAdapter.STATE_TURNING_ON:
                        break;
                    case BluetoothAdapter.STATE_ON:
                        L.i(TAG, "ble is on");
                        // Only STATE_ON acts; the other states are logged or ignored.
                        initConnection();
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        L.i(TAG, "ble is off");
                        break;
                    default:
                        break;
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling the receiver after unregistering keeps a second onDestroy from unregistering it
        // again, which Android rejects with IllegalArgumentException.
        if (null != mContext && null != mBleStatusReceiver) {
            mContext.unregisterReceiver(mBleStatusReceiver);
            mBleStatusReceiver = null;
        }
        // Mesh scanning restarts 500 ms after teardown, posted on mHandler.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startMeshClient();
            }
        },500);
    }
}
