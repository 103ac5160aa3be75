/*
 * Runs the Bluetooth firmware upgrade screen for one device. check() asks the model which
 * firmwares are available, and checkVersionSuccess orders the ones that qualify into a queue:
 * currentBean is the head and beanList holds the rest. downloadUpgradePackage() downloads and
 * flashes currentBean. Each success message pops the next queued firmware, so overall success is
 * reported once, after the queue is empty. Model results and upgrade callbacks all arrive as
 * messages in handleMessage, which updates the view. The failure and timeout dialogs call check()
 * again on confirm or dismiss, which restarts the cycle from a fresh version check.
 */
package com.tuya.smart.bleota.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.ble.ITuyaBleManager;
import com.tuya.smart.android.ble.api.OnBleUpgradeListener;
import com.tuya.smart.android.blemesh.bean.BLEUpgradeBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.bleota.R;
import com.tuya.smart.bleota.model.FirmwareUpgradeBLEModel;
import com.tuya.smart.bleota.model.IFirmwareUpgradeBLEModel;
import com.tuya.smart.bleota.utils.CUtils;
import com.tuya.smart.interior.api.ITuyaBlePlugin;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.panel.newota.model.OTABaseModel;
import com.tuya.smart.panel.newota.model.OTANormalModel;
import com.tuya.smart.panel.newota.presenter.OTALogRecorder;
import com.tuya.smart.panel.newota.presenter.OTAPresenter;
import com.tuya.smart.panel.newota.view.IOtaUpdateView;
import com.tuya.smart.panel.ota.api.IBleOtaUseCase;
import com.tuya.smart.panel.ota.listener.OnlineCheckCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Extends OTAPresenter and uses its inherited mHandler, mContext and iView, so every asynchronous
 * result here passes through handleMessage.
 */
public class NewFirmwareUpgradeBLEPresenter extends OTAPresenter {
    private static final String TAG = "NewFirmwareUpgradeBLEPresenter";
    /**
     * MSG_OTA_FINISH is posted by otaSuccess with a 300 ms delay and closes the activity.
     * MSG_FIRMWARE_UPGRADE_CONN_TIMEOUT is posted when the connect callback reports the device
     * offline.
     */
    public static final int MSG_OTA_FINISH = 1007;
    public static final int MSG_FIRMWARE_UPGRADE_CONN_TIMEOUT = 1008;
    private final String mDevId;
    /**
     * Last percent pushed to the view, so onUpgrade can skip repeated values.
     */
    private int currentProgress = 0;
    private IFirmwareUpgradeBLEModel iFirmwareUpgradeBLEModel;
    private IOtaUpdateView mView;
    /**
     * Firmware being, or about to be, upgraded. It stays null until a check returns at least one
     * qualifying entry.
     */
    private BLEUpgradeBean currentBean;
    /**
     * Firmwares still waiting, in upgrade order. The success handler removes the head each time
     * one finishes.
     */
    private List<BLEUpgradeBean> beanList;

    public NewFirmwareUpgradeBLEPresenter(Context pContext, String devId, IOtaUpdateView view) {
        super(pContext, devId, view);
        this.mDevId = devId;
        // The model receives the inherited handler, so its check and download results come back as
        // messages to handleMessage.
        iFirmwareUpgradeBLEModel = new FirmwareUpgradeBLEModel(pContext, devId, mHandler);
        mView = view;
    }

    @Override
    public OTABaseModel getModel(Context context, String devId, IOtaUpdateView view) {
        // Supplies the base class model, wired to the same handler and to this presenter as its
        // OTA callback.
        return new OTANormalModel(context, mHandler, devId, this);
    }

    /**
     * Passed to startUpgrade. Success and failure are turned into handler messages rather than
     * handled here, so queue advancement and dialogs all run in handleMessage.
     */
    private OnBleUpgradeListener mListener = new OnBleUpgradeListener() {
        @Override
        public void onUpgrade(int percent) {
            L.d(TAG, "onUpgrade percent " + percent);
            // Only changed percents reach the view. For example, reports of 40, 40 and 41 cause
            // two updates.
            if (NewFirmwareUpgradeBLEPresenter.this.currentProgress != percent) {
                currentProgress = percent;
                mView.setCurrentProgress(percent);
                mView.setOTAStatus(1);
            }
        }

        @Override
        public void onSuccess() {
            L.d(TAG, "FirmwareUpgradeBLEPresenter onSuccess...");
            mHandler.sendEmptyMessage(FirmwareUpgradeBLEPresenter.MSG_FIRMWARE_UPGRADE_SUCCESS);
        }

        @Override
        public void onFail(String code, String msg) {
            L.d(TAG, "FirmwareUpgradeBLEPresenter onFail..." + msg);
            Message message = new Message();
            message.what = FirmwareUpgradeBLEPresenter.MSG_FIRMWARE_UPGRADE_FAILE;
            // The code and message travel as a Result in obj, which otaFailed reads to log the
            // error code and reason.
            message.obj = new Result(code, msg);
            mHandler.sendMessage(message);
        }
    };

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case FirmwareUpgradeBLEPresenter.MSG_CHECK_UPGRADE_SUCC: {
                // Clearing the flag lets the next check() run. Without it, check() would return
                // early on every later call.
                isChecking.set(false);
                ProgressUtil.hideLoading();
                checkVersionSuccess(msg);
                break;
            }
            case FirmwareUpgradeBLEPresenter.MSG_CHECK_UPGRADE_FAIL: {
                isChecking.set(false);
                ProgressUtil.hideLoading();
                ToastUtil.shortToast(mContext, mContext.getString(R.string.ty_no_net_info));
                // Clears the upgrade controls and shows the failure and no-network texts in their
                // place.
                checkErrorUpdateUI();
            }
            break;

            case FirmwareUpgradeBLEPresenter.MSG_DOWNLOAD_UPGRADE_PACKAGE_FAIL:
                checkErrorUpdateUI();
                // The download failure dialog offers a retry, which calls check() again.
                showDownloadFailDialog();
                break;
            case FirmwareUpgradeBLEPresenter.MSG_DOWNLOAD_UPGRADE_PACKAGE_SUCC:
                // Parses the downloaded package result and starts the actual Bluetooth upgrade.
                downloadOverRequestFirmwareUpgrade(msg);
                break;
            case FirmwareUpgradeBLEPresenter.MSG_FIRMWARE_UPGRADE_FAILE:
                // Any upgrade failure ends the whole queue. Firmwares left in beanList are not
                // attempted.
                otaFailed(-1, mDevId, msg.obj);
                break;
            case FirmwareUpgradeBLEPresenter.MSG_FIRMWARE_UPGRADE_SUCCESS: {
                //单个设备升级完成  不能直接走success 要继续其他设备的升级
                if (beanList != null && beanList.size() > 0) {
                    // The queue is drained from the head. Example: current A with queue [B, C].
                    // After A succeeds, B becomes current and the queue is [C]. After C succeeds
                    // the queue is empty, so the else branch runs once.
                    currentBean = beanList.remove(0);
                    L.d("NewFirmwareUpgradeBLEPresenter", "start next firmware upgrading: " + JSONObject.toJSONString(currentBean));
                    // Sets the status and downloads the next firmware directly, without another
                    // version check.
                    mView.setOTAStatus(3);
                    downloadUpgradePackage();
                } else {
                    L.d(TAG, "all firmwares upgraded");
                    // Asks the use case to reconnect once all firmwares are done, before reporting
                    // success.
                    reconnect();
                    otaSuccess(-1, mDevId, null);
                }
                break;
            }
            case MSG_OTA_FINISH: {
                mView.finishActivity();
                break;
            }
            case MSG_FIRMWARE_UPGRADE_CONN_TIMEOUT: {
                mView.setOTAStatus(2);
                showFailDialog(mContext.getString(R.string.ty_ota_ble_device_connect_timeout_tip));
                break;
            }
            default:
                break;
        }
        // Every message, including those handled above, is also passed on to the base class
        // handler, and its return value is returned.
        return super.handleMessage(msg);
    }

    private void reconnect() {
        // The use case is fetched once for the null test and again for the call.
        if (null != iFirmwareUpgradeBLEModel.obtainBleOtaUseCase()) {
            iFirmwareUpgradeBLEModel.obtainBleOtaUseCase().reconnect();
        }
    }

    private void downloadOverRequestFirmwareUpgrade(Message msg) {
        L.d(TAG, "downloadOverRequestFirmwareUpgrade() called with: msg = [" + msg + "]");
        Result result = (Result) msg.obj;
        // The download result must be a string with exactly two parts separated by '#'. They are
        // passed to startUpgrade in order. Example: "a#b" gives "a" and "b". "a" alone, or
        // "a#b#c", goes to the failure message below.
        String[] fos = ((String) result.getObj()).split("#");

        if (fos.length == 2 && currentBean != null) {
            DeviceBean gwWrapperBean = getDeviceBean(mDevId);
            // Without a cached device there is no UUID to upgrade against, so this is reported as
            // a download failure.
            if (gwWrapperBean == null) {
                mHandler.sendEmptyMessage(FirmwareUpgradeBLEPresenter.MSG_DOWNLOAD_UPGRADE_PACKAGE_FAIL);
                return;
            }

            String mBleUuid = gwWrapperBean.getUuid();
            int type = obtainOtaType();
            IBleOtaUseCase bleOtaUseCase = iFirmwareUpgradeBLEModel.obtainBleOtaUseCase();
            if (bleOtaUseCase != null) {
                // Progress, success and failure are reported back through mListener.
                bleOtaUseCase.startUpgrade(mBleUuid, type, fos[0], fos[1], mListener);
            }
        } else {
            mHandler.sendEmptyMessage(FirmwareUpgradeBLEPresenter.MSG_DOWNLOAD_UPGRADE_PACKAGE_FAIL);
        }
    }

    // Maps the firmware type to the OTA type expected by the upgrade use case
    private int obtainOtaType() {
        int type;
        // Examples: type 9 gives 1, type 1 gives 0, and any other type, such as 5, passes through
        // as 5.
        if (currentBean.getType() == 9) {
            type = 1;
        } else if (currentBean.getType() == 1) {
            type = 0;
        } else {
            type = currentBean.getType();
        }
        return type;
    }

    private DeviceBean getDeviceBean(String devId) {
        // Returns null when the device plugin service is not available. Otherwise it returns
        // whatever the device list cache holds for devId.
        ITuyaDevicePlugin iTuyaDevicePlugin = PluginManager.service(ITuyaDevicePlugin.class);
        if (iTuyaDevicePlugin == null) {
            return null;
        }
        return iTuyaDevicePlugin.getDevListCacheManager().getDev(devId);
    }

    /**
     * Builds the upgrade order from the check result. First comes the first type-9 entry, then
     * every other type in ascending type order, then the first type-1 entry; each is kept only if
     * its upgrade status is 1 or 2. Example: types [1, 5, 9, 3], all qualifying, become [9, 3, 5,
     * 1].
     */
    private void checkVersionSuccess(Message msg) {
        Result result = (Result) msg.obj;
        ArrayList<BLEUpgradeBean> infos = (ArrayList<BLEUpgradeBean>) result.getObj();
        // A null result is treated as an empty list, which leads to the latest-version branch
        // below.
        if (infos == null) {
            infos = new ArrayList<>();
        }

        List<BLEUpgradeBean> updateBeanList = new ArrayList<>();
        for (BLEUpgradeBean temp : infos) {
            // The loop stops at the first type-9 entry even when its status does not qualify, so
            // later type-9 entries are never looked at.
            if (temp.getType() == 9) {
                if (temp.getUpgradeStatus() == 1 || temp.getUpgradeStatus() == 2) {
                    updateBeanList.add(temp);
                }
                break;
            }
        }

        List<BLEUpgradeBean> accessoryUpgradeList = getAccessoryReadyUpgradeList(infos);
        if (accessoryUpgradeList.size() != 0) {
            updateBeanList.addAll(sortAccessoryFirmwares(accessoryUpgradeList));
        }

        for (BLEUpgradeBean temp : infos) {
            // Same rule as above, for the first type-1 entry only.
            if (temp.getType() == 1) {
                if (temp.getUpgradeStatus() == 1 || temp.getUpgradeStatus() == 2) {
                    updateBeanList.add(temp);
                }
                break;
            }
        }

        //如果有版本更新
        printNewVersionList(updateBeanList);
        // With nothing to upgrade, the tips list the current version of every entry the check
        // returned, not only the qualifying ones.
        if (updateBeanList.size() == 0) {
            L.d(TAG, "checkVersionSuccess: no new versions left");
            mView.hideUpdatingUI();
            mView.showLatestVersionUI(getLatestVersionTips(infos));
        } else {
            L.d(TAG, "checkVersionSuccess: has new versions");
            mView.hideLatestVersionUI();
            // All check results are passed as the tip list, so a canUpgrade flag on any entry can
            // disable the button.
            newVersionUpdate(updateBeanList, infos);
        }
    }

    private List<BLEUpgradeBean> sortAccessoryFirmwares(List<BLEUpgradeBean> upgradeList) {
        // Sorts the given list in place by ascending type and returns that same list.
        Collections.sort(upgradeList, new Comparator<UpgradeInfoBean>() {
            @Override
            public int compare(UpgradeInfoBean o1, UpgradeInfoBean o2) {
                return o1.getType() - o2.getType();
            }
        });
        return upgradeList;
    }

    private void printNewVersionList(List<BLEUpgradeBean> updateBeanList) {
        StringBuilder result = new StringBuilder();
        for (BLEUpgradeBean upgradeBean : updateBeanList) {
            result.append(JSONObject.toJSONString(upgradeBean));
            result.append(", ");
        }
        L.d(TAG, "printNewVersionList: " + result.toString());
    }

    /**
     * Example: a single entry with current version 1.2 gives "V1.2\n". Two or more entries give
     * one "desc: Vversion" line each. An empty list gives an empty string.
     */
    private String getLatestVersionTips(List<BLEUpgradeBean> list) {
        int upgradeInfoSize = list.size();
        StringBuilder builder = new StringBuilder();
        if (upgradeInfoSize > 1) {
            for (UpgradeInfoBean upgradeInfoBean : list) {
                builder.append(upgradeInfoBean.getTypeDesc());
                builder.append(":");
                builder.append(" ");
                builder.append("V");
                builder.append(upgradeInfoBean.getCurrentVersion());
                builder.append("\n");
            }
        } else if (upgradeInfoSize == 1) {
            builder.append("V");
            builder.append(list.get(0).getCurrentVersion());
            builder.append("\n");
        }

        return builder.toString();
    }

    private void newVersionUpdate(List<BLEUpgradeBean> infoList, List<BLEUpgradeBean> tipList) {
        L.d(TAG, "newVersionUpdate");
        mView.hideProgressBar();
        // Switches the view into the upgrade-available state with an upgrade button. The progress
        // bar texts are cleared until an upgrade starts.
        mView.showUpdatingUI();
        mView.showOperationButton();
        mView.setOperationButtonText(mContext.getString(R.string.ota_upgrade));
        mView.setProgressBarLeftText(false, "");
        mView.setProgressBarRightText(false, "");
        mView.setDescription(mContext.getString(R.string.ty_ota_ble_content));
        // The version appears in the subtitle only when exactly one firmware is queued. For
        // several, the versions appear in the bottom tips instead.
        if (infoList.size() == 1) {
            mView.setSubTitle(mContext.getString(R.string.ota_has_new_version) + ": V" + infoList.get(0).getVersion());
        } else {
            mView.setSubTitle(mContext.getString(R.string.ota_has_new_version));
        }
        // The tips are built before the head is removed below, so they cover every queued
        // firmware.
        mView.setBottomText(getUpdateTips(infoList));

        for (BLEUpgradeBean bean : tipList) {
            // Only an explicit false disables the button; a null canUpgrade counts as allowed. The
            // loop stops at the first such entry that has a remind text, which is shown as the
            // not-update tip.
            if (bean.getCanUpgrade() != null && !bean.getCanUpgrade()) {
                mView.setUpdateBtnUnClick();
                mView.setAutoUpgradeDescText(mContext.getResources().getString(com.tuya.ota.R.string.ty_firmware_auto_upgrade_switch_desc_when_possible));
                if (!TextUtils.isEmpty(bean.getRemind())) {
                    mView.setShowNotUpdateTip();
                    mView.setNotUpdateTipText(bean.getRemind());
                    break;
                }
            }
        }

        // Requires a non-empty infoList, which the only caller guarantees. The passed list itself
        // becomes the queue, minus its head.
        currentBean = infoList.remove(0);
        beanList = infoList;
    }

    /**
     * Used when the version check fails or a download fails. It hides the controls and shows
     * failure and no-network texts.
     */
    private void checkErrorUpdateUI() {
        mView.hideProgressBar();
        mView.hideOperationButton();
        mView.setSubTitle("");
        mView.setOperationButtonText("");
        mView.setProgressBarLeftText(false, "");
        mView.setProgressBarRightText(false, "");
        mView.setDescription(mContext.getString(R.string.firmware_upgrade_failure));
        mView.setBottomText(mContext.getString(R.string.ty_no_net_info));
    }

    private String getUpdateTips(List<BLEUpgradeBean> infoList) {
        if (infoList.size() == 1) {
            // One queued firmware gets a single-entry description. Several get a combined list.
            return getSingleVersionTips(infoList.get(0));
        } else {
            return getMultiVersionTips(infoList);
        }
    }

    private String getSingleVersionTips(BLEUpgradeBean upgradeBean) {
        // A null bean gives an empty string instead of throwing.
        if (upgradeBean == null) {
            return "";
        }
        return upgradeBean.getTypeDesc() + " " + mContext.getString(R.string.ota_new_version) + ":\n" + upgradeBean.getDesc();
    }

    private String getMultiVersionTips(List<BLEUpgradeBean> infoList) {
        StringBuilder stringBuilder = new StringBuilder();
        for (BLEUpgradeBean bean : infoList) {
            // Lists built by checkVersionSuccess hold only status 1 or 2 entries, so every entry
            // contributes a version line and a description line.
            if (bean.getUpgradeStatus() == 1 || bean.getUpgradeStatus() == 2) {
                stringBuilder.append(bean.getTypeDesc());
                stringBuilder.append(" ");
                stringBuilder.append(mContext.getString(R.string.ota_new_version));
                stringBuilder.append(": ");
                stringBuilder.append(" V");
                stringBuilder.append(bean.getVersion());
                stringBuilder.append("\n");
                stringBuilder.append(bean.getDesc());
                stringBuilder.append("\n");
            }

        }
        return stringBuilder.toString();
    }

    private String getSingleUpdatingTips(BLEUpgradeBean bean) {
        // Example: type desc "X" and desc "Y" give "X:\nY\n".
        return String.format("%s:\n%s\n", bean.getTypeDesc(), bean.getDesc());
    }

    /**
     * Entry point for starting the current firmware, also used for each queued firmware. Bluetooth
     * must be on and the device must be locally online. Otherwise the status is reset and a dialog
     * offers a new check(). It does nothing without a current firmware.
     */
    public void downloadUpgradePackage() {
        if (!CUtils.isBluetoothEnabled()) {
            resetOtaStatus();
            FamilyDialogUtils.showConfirmAndCancelDialog((Activity) mContext,
                    null,
                    mContext.getString(R.string.bluemesh_please_open_bluetooth),
                    mContext.getString(R.string.cancel_tip),
                    "",
                    true, new BooleanConfirmAndCancelListener() {
                        @Override
                        public boolean onConfirm(Object data) {
                            check();
                            return true;
                        }

                        @Override
                        public boolean onCancel(Object data) {
                            return true;
                        }
                    });
            return;
        }
        if (!checkBleOnlineStatus(mDevId)) {
            resetOtaStatus();
            FamilyDialogUtils.showConfirmAndCancelDialog((Activity) mContext,
                    null,
                    mContext.getString(R.string.ty_ota_ble_device_connect_timeout_tip),
                    mContext.getString(R.string.cancel_tip),
                    "",
                    true, new BooleanConfirmAndCancelListener() {
                        @Override
                        public boolean onConfirm(Object data) {
                            check();
                            return true;
                        }

                        @Override
                        public boolean onCancel(Object data) {
                            return true;
                        }
                    });
            return;
        }

        if (currentBean == null) {
            return;
        }
        // The updating UI is shown before connecting, so the user sees progress state while the
        // connection attempt runs.
        updatingCurrentUI(currentBean);
        iView.setOTAStatus(1);
        ITuyaBleManager iTuyaBleManager = getBleManager();
        // With no BLE manager, or the device not locally online, the download starts at once.
        // Otherwise the use case connects first. Only a positive connect result starts the
        // download; a negative one raises the connection timeout message.
        if (null == iTuyaBleManager || !iTuyaBleManager.isBleLocalOnline(mDevId)) {
            startOta();
        } else if (null != iFirmwareUpgradeBLEModel.obtainBleOtaUseCase()) {
            iFirmwareUpgradeBLEModel.obtainBleOtaUseCase().connect(new OnlineCheckCallback() {
                @Override
                public void onResult(boolean online) {
                    if (online) {
                        startOta();
                    } else {
                        mHandler.sendEmptyMessage(MSG_FIRMWARE_UPGRADE_CONN_TIMEOUT);
                    }
                }
            });
        }
    }

    private ITuyaBleManager getBleManager() {
        // Returns null when the BLE plugin service is not available. Callers treat that as not
        // online.
        ITuyaBlePlugin iTuyaBlePlugin = PluginManager.service(ITuyaBlePlugin.class);
        if (iTuyaBlePlugin == null) {
            return null;
        }
        return iTuyaBlePlugin.getTuyaBleManager();
    }

    /**
     * Runs the same two readiness checks as downloadUpgradePackage and shows the matching dialog,
     * but never starts an upgrade.
     */
    public void showBleConnectionTip() {
        if (!CUtils.isBluetoothEnabled()) {
            resetOtaStatus();
            FamilyDialogUtils.showConfirmAndCancelDialog((Activity) mContext,
                    null,
                    mContext.getString(R.string.bluemesh_please_open_bluetooth),
                    mContext.getString(R.string.cancel_tip),
                    "",
                    true, new BooleanConfirmAndCancelListener() {
                        @Override
                        public boolean onConfirm(Object data) {
                            check();
                            return true;
                        }

                        @Override
                        public boolean onCancel(Object data) {
                            return true;
                        }
                    });
            return;
        }
        if (!checkBleOnlineStatus(mDevId)) {
            resetOtaStatus();
            FamilyDialogUtils.showConfirmAndCancelDialog((Activity) mContext,
                    null,
                    mContext.getString(R.string.ty_ota_ble_device_connect_timeout_tip),
                    mContext.getString(R.string.cancel_tip),
                    "",
                    true, new BooleanConfirmAndCancelListener() {
                        @Override
                        public boolean onConfirm(Object data) {
                            check();
                            return true;
                        }

                        @Override
                        public boolean onCancel(Object data) {
                            return true;
                        }
                    });
        }
    }

    public boolean checkIfBleReady() {
        // True only when Bluetooth is enabled and the device is reported locally online.
        return CUtils.isBluetoothEnabled() && checkBleOnlineStatus(mDevId);
    }

    private void startOta() {
        // Guards the asynchronous connect callback path, which may run after the checks in
        // downloadUpgradePackage.
        if (currentBean == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        OTALogRecorder.getInstance().handleLog("ty_ueynwdnrsvf1bk5jodk02zqflmks0p6b", map);

        updatingCurrentUI(currentBean);
        // The model downloads the package for currentBean. The MSG_DOWNLOAD_UPGRADE_PACKAGE_SUCC
        // case in handleMessage then splits the result and starts the Bluetooth upgrade.
        iFirmwareUpgradeBLEModel.downloadUpgradePackage(currentBean);
    }

    private boolean checkBleOnlineStatus(String devId) {
        ITuyaBleManager bleManager = getBleManager();
        return null != bleManager && bleManager.isBleLocalOnline(devId);
    }

    private void resetOtaStatus() {
        mView.setOTAStatus(-1);
    }

    /**
     * Resets the progress to 0 for each firmware. The right-hand text shows how many firmwares
     * remain queued when any do; for example, two remaining formats the count string with 2.
     */
    private void updatingCurrentUI(BLEUpgradeBean upgradeBean) {
        L.d(TAG, "updatingCurrentUI");
        mView.showProgressBar();
        mView.hideOperationButton();
        mView.setSubTitle(mContext.getString(R.string.ota_upgrading_to) + ": V" + upgradeBean.getVersion());
        mView.setProgressBarLeftText(true, mContext.getString(R.string.ota_upgrading_firmware));
        if (beanList != null && beanList.size() > 0) {
            String text = String.format(mContext.getString(R.string.ota_need_upgrade_count), beanList.size());
            mView.setProgressBarRightText(true, text);
        } else {
            mView.setProgressBarRightText(true, mContext.getString(R.string.bluetooth_firmware_upgrade));
        }
        mView.setDescription(upgradeBean.getUpgradingDesc());
        mView.setBottomText(getSingleUpdatingTips(upgradeBean));
        mView.setCurrentProgress(0);
    }

    /**
     * Keeps version checks from overlapping. check() sets it, and both check result messages clear
     * it.
     */
    private AtomicBoolean isChecking = new AtomicBoolean(false);

    /**
     * getAndSet makes any call while a check is pending return at once. When the device is not in
     * the cache, the fail message is posted directly, which clears the flag and hides the loading
     * indicator.
     */
    public synchronized void check() {
        if (isChecking.getAndSet(true)) {
            return;
        }
        ProgressUtil.showLoading(mContext, mContext.getString(R.string.upgrade_get_infoing));
        DeviceBean deviceBean = getDeviceBean(mDevId);
        if (deviceBean != null) {
            iFirmwareUpgradeBLEModel.bleFirmwareUpgradeCheck(mDevId);
        } else {
            mHandler.sendEmptyMessage(FirmwareUpgradeBLEPresenter.MSG_CHECK_UPGRADE_FAIL);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void otaStart(int otaType, String hardwareGwId, Object object) {

    }

    @Override
    public void otaProgress(int otaType, String hardwareGwId, Object object) {

    }

    /**
     * Logs a failure event with status 0. When the object is a Result, it also logs its error code
     * and reason, with nulls replaced by empty strings. It then shows the retry dialog and sets
     * OTA status 2.
     */
    @Override
    public void otaFailed(int otaType, String hardwareGwId, Object object) {

        Map<String, Object> map = new HashMap<>();
        map.put("status", 0);
        OTALogRecorder.getInstance().handleLog("ty_dvz64qryjsr3gzhyxnob9r4zqbbkbko9", map);

        if (object instanceof Result) {
            Result result = (Result) object;
            Map<String, Object> errorMap = new HashMap<>();
            if (result.errorCode == null) {
                errorMap.put("errorCode", "");
            } else {
                errorMap.put("errorCode", result.errorCode);
            }

            if (result.error == null) {
                errorMap.put("errorReason", "");
            } else {
                errorMap.put("errorReason", result.error);
            }
            OTALogRecorder.getInstance().handleLog("ty_xzrzuq6tj7fbacedepnajgp80chsqwoi", errorMap);
        }
        showFailDialog(mContext.getString(R.string.bluetooth_firmware_upgradefailure));
        mView.setOTAStatus(2);
    }

    @Override
    public void otaSuccess(int otaType, String hardwareGwId, Object object) {
        Map<String, Object> map = new HashMap<>();
        map.put("status", 1);
        OTALogRecorder.getInstance().handleLog("ty_dvz64qryjsr3gzhyxnob9r4zqbbkbko9", map);

        mView.showStatusToast(mContext.getString(R.string.firmware_upgrade_success));
        mView.setOTAStatus(3);
        mView.setCurrentProgress(100);
        mHandler.sendEmptyMessageDelayed(MSG_OTA_FINISH, 300);
    }

    @Override
    public void otaWaitWaking(int otaType, String hardwareGwId, Object object) {

    }

    @Override
    public boolean moduleCheckSupport() {
        // Always returns false.
        return false;
    }


    /**
     * Both confirming and dismissing the dialog call check(). If both fire for one dialog,
     * isChecking makes the second call return early while the first check is pending.
     */
    public void showFailDialog(String tips) {
        Dialog dialog = FamilyDialogUtils
                .showConfirmAndCancelDialog(mContext,
                        null,
                        tips,
                        mContext.getString(R.string.cancel_tip),
                        "",
                        false, new BooleanConfirmAndCancelListener() {
                            @Override
                            public boolean onConfirm(Object data) {
                                check();
                                return true;
                            }

                            @Override
                            public boolean onCancel(Object data) {
                                return true;
                            }


                        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                check();
            }
        });
    }

    private void showDownloadFailDialog() {
        // Same retry pattern as showFailDialog: confirm and dismiss both restart the version
        // check, with the download-failure text.
        Dialog dialog = FamilyDialogUtils.showConfirmAndCancelDialog(mContext,
                null,
                mContext.getString(R.string.bluetooth_firmware_downloadfailure),
                mContext.getResources().getString(R.string.ty_confirm),
                "",
                false,
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        check();
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        return true;
                    }


                });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                check();
            }
        });
    }

    public boolean isForceUpdate() {
        // Without a current firmware, the upgrade is never treated as forced. Otherwise it is
        // forced when the upgrade type is 2.
        if (currentBean == null)
            return false;
        return currentBean.getUpgradeType() == 2;
    }

    /**
     * Collects every entry whose type is neither 9 nor 1 and whose status is 1 or 2, in input
     * order. checkVersionSuccess sorts the result separately.
     */
    private List<BLEUpgradeBean> getAccessoryReadyUpgradeList(List<BLEUpgradeBean> infos) {
        List<BLEUpgradeBean> upgradeBeanList = new ArrayList<>();
        for (BLEUpgradeBean temp : infos) {
            if (temp.getType() != 9
                    && temp.getType() != 1) {
                if (temp.getUpgradeStatus() == 1 || temp.getUpgradeStatus() == 2) {
                    upgradeBeanList.add(temp);
                }
            }
        }
        return upgradeBeanList;
    }
}
