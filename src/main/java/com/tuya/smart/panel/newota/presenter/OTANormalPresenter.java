/*
 * Drives a firmware-upgrade screen. checkOTAInfo asks the model for the upgrade list, keeps it in
 * upgradeInfoBeanList and picks one of four screens: in progress, waiting for wake-up, new
 * version, or already latest. The model then reports back through otaStart, otaProgress,
 * otaFailed, otaSuccess, otaWaitWaking and onStatusChanged. These update the view, log events
 * through OTALogRecorder, and change the shared state: the list, currentOTAType, currentProgress
 * and isUpdating. On success the finished module is removed and the next pending one is shown, or
 * the screen closes through a delayed OTA_FINISH message. Most helpers read upgradeInfoBeanList
 * directly, so they expect checkOTAInfo to have delivered a list first.
 */
package com.tuya.smart.panel.newota.presenter;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.tuya.ota.R;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.panel.firmware.utils.FirmwareUtils;
import com.tuya.smart.panel.newota.contants.TianYanEventConstants;
import com.tuya.smart.panel.newota.model.OTABaseModel;
import com.tuya.smart.panel.newota.model.OTANormalModel;
import com.tuya.smart.panel.newota.view.IOtaUpdateView;
import com.tuya.smart.panel.newota.view.IUpdateInfoParse;
import com.tuya.smart.panel.ota.bean.OTAProgressBean;
import com.tuya.smart.panel.ota.enums.OTACheckStatusEnum;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reuses mModel, iView, mContext, mDevId and mHandler from OTAPresenter, and overrides getModel so
 * every model it builds is an OTANormalModel wired back to this presenter.
 */
public class OTANormalPresenter extends OTAPresenter {
    private static final String TAG = "OTANormalPresenter";

    /**
     * Null until the first onReceivedInfo replaces it as a whole; after that, removeHasUpdated and
     * checkIfNeedChangeToWaitingStatus edit it in place.
     */
    protected List<UpgradeInfoBean> upgradeInfoBeanList;

    /**
     * 0 means no progress is known yet, which is the condition updatingUI, showWaitForWakingUI and
     * the query callback test before asking for progress; it is written from otaProgress and from
     * the query callback, and no shown code sets it back to 0.
     */
    protected volatile int currentProgress = 0;
    /**
     * Stays false until the first progress event, so that event alone redraws the updating screen;
     * failure, timeout and success clear it again.
     */
    protected boolean isUpdating = false;
    /**
     * Type of the module in focus, or -1 when no entry matched; getInfoByType lookups for the
     * description, tips and handleLogs all key on it.
     */
    protected int currentOTAType = 0;


    /**
     * Message code that checkUpdate posts 100 ms delayed on mHandler and handleMessage turns into
     * finishActivity.
     */
    public static final int OTA_FINISH = 12;

    /**
     * Holds the singleton; some paths call OTALogRecorder.getInstance() directly instead, reaching
     * the same object.
     */
    protected OTALogRecorder otaLogRecorder;

    /**
     * The model is built only after super returns, since getModel hands it mHandler; initListener
     * must run before any result can arrive through the callbacks.
     */
    public OTANormalPresenter(Context context, String nodeDevId, IOtaUpdateView view) {
        super(context, nodeDevId, view);
        iView = view;
        mModel = getModel(context, nodeDevId, view);
        mModel.initListener();
        mDevId = nodeDevId;
        otaLogRecorder = OTALogRecorder.getInstance();
    }

    @Override
    public OTABaseModel getModel(Context context, String nodeDevId, IOtaUpdateView view) {
        // Passing this makes the model's status callbacks land in the otaX and onStatusChanged
        // overrides below.
        return new OTANormalModel(context, mHandler, nodeDevId, this);
    }

    /**
     * Same as checkOTAInfo(false): a pending upgrade is offered normally.
     */
    public void checkOTAInfo() {
        checkOTAInfo(false);
    }

    /**
     * With hasMisUpgraded true the new-version branch is skipped, so a pending upgrade falls
     * through to the latest-version screen; the in-progress and waiting checks run first either
     * way.
     */
    public void checkOTAInfo(final boolean hasMisUpgraded) {
        mModel.checkOTAInfo(new IUpdateInfoParse() {
            @Override
            public void onError(String code, String error) {
                L.d(TAG, "error:" + error);
                // A check error reuses status 10: an error dialog plus the upgrade button so the
                // user can try again.
                onStatusChanged(10, -1, mDevId, new Result(code, error));
            }

            @Override
            public void onReceivedInfo(List<UpgradeInfoBean> upgradeInfoBeanList) {
                OTANormalPresenter.this.upgradeInfoBeanList = upgradeInfoBeanList;
                if (FirmwareUtils.isHardwareUpdatingByList(upgradeInfoBeanList)) {
                    L.d(TAG, "is updating or nb state");
                    // currentOTAType is set before updatingUI so the description and tips come
                    // from the status 2 entry; passing the type lets updatingUI query progress
                    // while currentProgress is still 0.
                    currentOTAType = getUpdatingType();
                    iView.hideLatestVersionUI();
                    iView.showUpdatingUI();
                    updatingUI(upgradeInfoBeanList, currentOTAType);
                } else if (FirmwareUtils.hasHardwareWaitForWaking(upgradeInfoBeanList)) {
                    L.d(TAG, "is waiting to be waked");
                    // Picks the first entry with status 5, or -1 when there is none.
                    currentOTAType = getWaitForWaringType();
                    iView.hideLatestVersionUI();
                    iView.showUpdatingUI();
                    showWaitForWakingUI(currentOTAType);
                } else if (FirmwareUtils.hasHardwareUpdateByList(upgradeInfoBeanList) && !hasMisUpgraded) {
                    //有需要升级的固件
                    L.d(TAG, "new version");
                    iView.hideLatestVersionUI();
                    iView.showUpdatingUI();
                    newVersionUpdate(upgradeInfoBeanList);
                } else {
                    //没有需要升级的固件，提示需要升级的固件为最新固件
                    L.d(TAG, "no new version ,finish");
                    iView.hideUpdatingUI();
                    // For an empty list getLatestVersionTips returns an empty string.
                    iView.showLatestVersionUI(getLatestVersionTips(upgradeInfoBeanList));
                }
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // After asking the view to finish, the message still goes to the base handler.
            case OTA_FINISH:
                iView.finishActivity();
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onStatusChanged(int status, int otaType, String devId, Object object) {
        // The base class sees every status first; status 10 shows an error dialog and status 11
        // runs the timeout path.
        super.onStatusChanged(status, otaType, devId, object);
        switch (status) {
            case 10:
                // The cast expects a Result; every call in this class passes a new Result built
                // from an error code and message.
                Result result = (Result) object;
                iView.showOperationButton();
                iView.setOperationButtonText(mContext.getString(R.string.ota_upgrade));
                String tips = result.error;
                iView.showDialog("", tips, "", mContext.getString(R.string.ota_I_know), new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        return true;
                    }
                });
                break;
            case 11:
                otaTimeOut();
                break;
        }
    }

    /**
     * Logs a failure event and a timeout error event, clears isUpdating, records the timeout
     * through handleLogs, stops the animation and tears down the model listeners before showing
     * the dialog.
     */
    public void otaTimeOut() {
        L.d(TAG, "time out :  devId:" + mDevId);
        Map<String, Object> map = new HashMap<>();
        map.put("status", TianYanEventConstants.STATUS_UPGRADE_FAILED);
        OTALogRecorder.getInstance().handleLog("ty_dvz64qryjsr3gzhyxnob9r4zqbbkbko9", map);
        Map<String, Object> errorMap = new HashMap<>();
        errorMap.put("errorCode", TianYanEventConstants.UPGRADE_TIMEOUT_CODE);
        errorMap.put("errorReason", "ota upgrade timeout");
        OTALogRecorder.getInstance().handleLog("ty_xzrzuq6tj7fbacedepnajgp80chsqwoi", errorMap);
        isUpdating = false;
        handleLogs(OTALogRecorder.WHAT_UPGRADE_OUT_OF_TIME, mDevId);
        iView.stopProgressAnim();
        if (mModel instanceof OTANormalModel) {
            ((OTANormalModel) mModel).onDestroy();
        } else {
            mModel.onDestroy();
        }
        iView.showDialog(null, mContext.getString(R.string.ota_upgrade_timeout)
                , new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        // For a forced upgrade, confirming routes to the home URL instead of only
                        // closing this activity; cancel returns false.
                        if (isForceUpdate()) {
                            UrlRouter.execute(mContext, "syteNo://home");
                        } else {
                            iView.finishActivity();
                        }
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        return false;
                    }
                });
    }

    @Override
    public void otaStart(int otaType, String devId, Object object) {
        L.d(TAG, "onStart");
        Map<String, Object> map = new HashMap<>();
        OTALogRecorder.getInstance().handleLog("ty_ueynwdnrsvf1bk5jodk02zqflmks0p6b", map);
        // Focus moves to the first status 1 entry; the one-argument updatingUI passes -1, so no
        // progress query is made at start.
        currentOTAType = getFirstNewVersionType(upgradeInfoBeanList);
        updatingUI(upgradeInfoBeanList);
        iView.setOTAStatus(5);
        L.d(TAG, " timer start");
        // The start time is kept in OTALogRecorder for later log events.
        otaLogRecorder.setOtaStartTime(System.currentTimeMillis());
        // isInElection is set by startElectionOta; it replaces status 5 with 7 and shows the
        // preparation text.
        if (isInElection) {
            iView.setOTAStatus(7);
            iView.setProgressBarLeftText(true, mContext.getString(R.string.galaxy_link_ota_upgrading_firmware_preparation));
            iView.updateElectionState();
        }
    }

    @Override
    public void otaProgress(final int otaType, String devId, Object object) {
        L.d(TAG, "progress:" + (int) object + "  otaType:" + otaType + "  devId:" + devId);
        // The object must be an Integer, because the cast unboxes it.
        currentProgress = (int) object;
        currentOTAType = otaType;
        // The first progress event redraws the screen for otaType. Example: a first event of 0
        // leaves currentProgress at 0, so updatingUI also queries progress; a first event of 30
        // skips the query.
        if (!isUpdating) {
            //first get the progress
            //must show the updatingUI
            if (upgradeInfoBeanList != null) {
                updatingUI(upgradeInfoBeanList, otaType);
            }
        }
        isUpdating = true;
        iView.setOTAStatus(1);
        iView.updateElectionState();
        iView.setCurrentProgress(currentProgress);
        iView.onStatusChanged(1);
    }

    @Override
    public void otaFailed(int otaType, String devId, Object object) {
        L.d(TAG, "otaFailed  otaType:" + otaType + "  devId:" + devId);
        Map<String, Object> map = new HashMap<>();
        map.put("status", TianYanEventConstants.STATUS_UPGRADE_FAILED);
        OTALogRecorder.getInstance().handleLog("ty_dvz64qryjsr3gzhyxnob9r4zqbbkbko9", map);

        // Null error code or reason is logged as an empty string so the event always has both
        // keys.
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
        isUpdating = false;
        iView.stopProgressAnim();
        // A non-Result object is treated like null and passes through to the generic failure
        // text.
        Result result = object instanceof Result ? (Result) object : null;
        // Non-empty text with an empty code gives a dialog with the text only; with both, the code
        // becomes the title; otherwise a generic failure string is shown.
        if (result != null && !TextUtils.isEmpty(result.getError())) {
            if (TextUtils.isEmpty(result.getErrorCode())) {
                showFailDialog(result.getError());
            } else {
                showFailDialog(result.getErrorCode(), result.getError());
            }
        } else {
            showFailDialog(mContext.getString(R.string.firmware_upgrade_failure));
        }
        iView.setOTAStatus(2);
        iView.updateElectionState();
        // Logged with the timeout of the currentOTAType entry; handleLogs returns without logging
        // if that entry is gone.
        handleLogs(2, devId);
        // The model is replaced so that a later confirm starts the upgrade on a freshly listening
        // model.
        createModel();

    }

    /**
     * destroyModel sets mModel to null first, so the old model is released before the new one
     * registers its listener.
     */
    private void createModel() {
        destroyModel();
        mModel = getModel(mContext, mDevId, iView);
        mModel.initListener();
    }

    @Override
    public void otaSuccess(int otaType, String devId, Object object) {
        L.d(TAG, "otaSuccess  otaType:" + otaType + "  devId:" + devId);
        Map<String, Object> map = new HashMap<>();
        map.put("status", TianYanEventConstants.STATUS_UPGRADE_SUCCESS);
        OTALogRecorder.getInstance().handleLog("ty_dvz64qryjsr3gzhyxnob9r4zqbbkbko9", map);
        iView.showStatusToast(mContext.getString(R.string.firmware_upgrade_success));
        iView.setOTAStatus(3);
        iView.updateElectionState();
        // Shows 100 because the success event itself may carry no progress value.
        iView.setCurrentProgress(100);
        isUpdating = false;
        handleLogs(3, devId);
        //升级成功，要移除模块
        removeHasUpdated(otaType);
        checkUpdate();
    }

    @Override
    public void otaWaitWaking(int otaType, String devId, Object object) {
        L.d(TAG, "ota wait for waking  otaType:" + otaType + "  devId:" + devId);
        currentOTAType = otaType;
        //change upgradeInfoBeanList
        checkIfNeedChangeToWaitingStatus(otaType);
        iView.setOTAStatus(5);
        // canKeepAlive reads only the first entry: a devType of 1 gives false, and then the
        // waiting screen is shown.
        if (!canKeepAlive()) {
            showWaitForWakingUI(otaType);
        }
        iView.onStatusChanged(5);
        iView.updateElectionState();
    }

    /**
     * Looks at the first entry of this type; if its status is not WAIT_FOR_WAKING, every entry
     * with this type is set to it.
     */
    private void checkIfNeedChangeToWaitingStatus(int otaType) {
        UpgradeInfoBean bean = getInfoByType(otaType);
        if (bean.getUpgradeStatus() != OTACheckStatusEnum.WAIT_FOR_WAKING.getType()) {
            for (UpgradeInfoBean upgradeInfoBean : upgradeInfoBeanList) {
                if (upgradeInfoBean.getType() == otaType) {
                    upgradeInfoBean.setUpgradeStatus(OTACheckStatusEnum.WAIT_FOR_WAKING.getType());
                }
            }
        }
    }

    /**
     * Runs after a success: another upgradable module redraws the updating screen, otherwise the
     * screen closes.
     */
    private void checkUpdate() {
        if (FirmwareUtils.hasHardwareUpdateByList(upgradeInfoBeanList)) {
            L.e(TAG, "next module start");
            //有新固件，更新UI，固件信息。
            currentOTAType = getFirstNewVersionType(upgradeInfoBeanList);
            updatingUI(upgradeInfoBeanList);
        } else {
            L.e(TAG, "no new version ,finish");
            //无升级信息，回退到上一个页面。
            mHandler.sendEmptyMessageDelayed(OTA_FINISH, 100L);
        }
    }

    /**
     * A null or empty list is a no-op; only the first entry of the given type is removed.
     */
    private void removeHasUpdated(int otaType) {
        if (upgradeInfoBeanList == null || upgradeInfoBeanList.size() == 0) {
            return;
        }
        Iterator<UpgradeInfoBean> iterator = upgradeInfoBeanList.iterator();
        while (iterator.hasNext()) {
            UpgradeInfoBean next = iterator.next();
            if (next.getType() == otaType) {
                iterator.remove();
                return;
            }
        }
    }

    /**
     * Dialog with no title, used when only the error text is known.
     */
    public void showFailDialog(final String tips) {
        iView.showDialog(null, tips);
    }

    /**
     * Title and text dialog; otaFailed passes the error code as the title.
     */
    public void showFailDialog(String title, String tips) {
        iView.showDialog(title, tips);
    }

    /**
     * Sums file sizes over status 1 entries. Example: two such entries of 1000 and 2000 give 3000
     * and num 2, so the subtitle has no version; with num 1 the subtitle carries that entry's
     * version.
     */
    public void newVersionUpdate(List<UpgradeInfoBean> upgradeInfoBeanList) {
        L.d(TAG, "newVersionUpdate");
        iView.hideProgressBar();
        iView.showOperationButton();
        iView.setOperationButtonText(mContext.getString(R.string.ota_upgrade));
        iView.setProgressBarLeftText(false, "");
        iView.setProgressBarRightText(false, "");
        long fileSize = 0;
        int num = 0;
        for (UpgradeInfoBean bean : upgradeInfoBeanList) {
            if (bean.getUpgradeStatus() == 1) {
                fileSize += bean.getFileSize();
                num++;
            }
        }
        if (num > 1) {
            iView.setSubTitle(mContext.getString(R.string.ota_has_new_version));
        } else {
            String version = getVersion(upgradeInfoBeanList, false);
            iView.setSubTitle(mContext.getString(R.string.ota_has_new_version) + ":V" + version);
        }

        iView.setDescription(getFileSizeMB(fileSize));
        iView.setBottomText(getUpdateTips(num, upgradeInfoBeanList));
        for (UpgradeInfoBean bean : upgradeInfoBeanList) {
            // Any entry whose canUpgrade is non-null and false disables the button; the loop stops
            // at the first such entry with a non-empty remind text, which is shown as the tip.
            if (bean.getCanUpgrade() != null && !bean.getCanUpgrade()) {
                iView.setUpdateBtnUnClick();
                iView.setAutoUpgradeDescText(mContext.getResources()
                        .getString(R.string.ty_firmware_auto_upgrade_switch_desc_when_possible));
                if (!TextUtils.isEmpty(bean.getRemind())) {
                    iView.setShowNotUpdateTip();
                    iView.setNotUpdateTipText(bean.getRemind());
                    break;
                }
            }
        }
    }

    /**
     * Without a break the last match wins: status 1 entries when isUpgrading is false, status 2
     * when it is true, and "" when none match.
     */
    protected String getVersion(List<UpgradeInfoBean> list, boolean isUpgrading) {
        String result = "";
        for (UpgradeInfoBean bean : list) {
            if (bean.getUpgradeStatus() == 1 && !isUpgrading) {
                result = bean.getVersion();
            } else if (bean.getUpgradeStatus() == 2 && isUpgrading) {
                result = bean.getVersion();
            }
        }
        return result;
    }

    public void updatingUI(List<UpgradeInfoBean> upgradeInfoBeanList) {
        L.d(TAG, "updatingUI");
        updatingUI(upgradeInfoBeanList, -1);
    }

    /**
     * @param type if type==-1 ,the updating has started, or the type is set
     */
    public void updatingUI(List<UpgradeInfoBean> upgradeInfoBeanList, int type) {
        showBaseUpdatingUI();
        int num = getNeedUpdateNum(upgradeInfoBeanList) - 1;
        if (num == 0) {
            iView.setProgressBarRightText(false, "");
        } else {
            String text = String.format(mContext.getString(R.string.ota_need_upgrade_count), num);
            iView.setProgressBarRightText(true, text);
        }
        // getSingleVerion takes the first entry in status 1, 2 or 5, so with several modules the
        // subtitle shows that entry's version.
        iView.setSubTitle(mContext.getString(R.string.ota_upgrading_to) + ":V" + getSingleVerion());
        iView.setProgressBarLeftText(true, mContext.getString(R.string.ota_upgrading_firmware));
        UpgradeInfoBean bean = getInfoByType(currentOTAType);
        if (bean != null) {
            String tips = getTips(1, bean);
            iView.setBottomText(tips);
        }
        // Only the view is reset to 0; the field is untouched, so the query below runs only if no
        // progress value was stored yet.
        iView.setCurrentProgress(0);
        //check if the ota has started
        if (type != -1 && currentProgress == 0) {
            queryProgress(type);
        }
    }

    /**
     * The description comes from the currentOTAType entry, or is empty when no entry has that
     * type.
     */
    protected void showBaseUpdatingUI() {
        iView.showProgressBar();
        iView.hideOperationButton();
        String description = "";
        for (UpgradeInfoBean bean : upgradeInfoBeanList) {
            if (bean.getType() == currentOTAType) {
                description = bean.getUpgradingDesc();
                break;
            }
        }
        iView.setDescription(description);
        iView.setOTAStatus(1);
    }

    /**
     * Shows the waiting screen: progress bar, a cancel-labelled button, the waiting description
     * and tips of currentOTAType. Like updatingUI, it queries progress only for a real type while
     * none is known.
     */
    private void showWaitForWakingUI(int otaType) {
        iView.showProgressBar();
        iView.showOperationButton();
        iView.setOperationButtonText(mContext.getString(R.string.cancel));
        iView.setSubTitle(mContext.getString(R.string.ota_update_waiting_for_upgrading) + ":V" + getSingleVerion());
        String description = "";
        for (UpgradeInfoBean bean : upgradeInfoBeanList) {
            if (bean.getType() == currentOTAType) {
                description = bean.getWaitingDesc();
                break;
            }
        }
        iView.setDescription(description);
        iView.setProgressBarLeftText(true, mContext.getString(R.string.ota_update_waiting_wake_up));
        iView.setOTAStatus(5);
        UpgradeInfoBean bean = getInfoByType(currentOTAType);
        if (bean != null) {
            String tips = getTips(1, bean);
            iView.setBottomText(tips);
        }
        iView.setCurrentProgress(0);
        if (otaType != -1 && currentProgress == 0) {
            queryProgress(otaType);
        }
    }

    /**
     * Returns the type of the first status 1 entry, or -1 for a null, empty or fully handled list.
     */
    public int getFirstNewVersionType(List<UpgradeInfoBean> upgradeInfoBeanList) {
        if (upgradeInfoBeanList == null || upgradeInfoBeanList.size() == 0) {
            return -1;
        }
        for (UpgradeInfoBean bean : upgradeInfoBeanList) {
            if (bean.getUpgradeStatus() == 1) {
                return bean.getType();
            }
        }
        return -1;
    }

    /**
     * Counts entries in status 1, 2 or 5; null or empty gives 0.
     */
    protected int getNeedUpdateNum(List<UpgradeInfoBean> upgradeUpDataList) {
        int needToUpdateNum = 0;
        if (upgradeUpDataList != null && upgradeUpDataList.size() > 0) {
            for (UpgradeInfoBean upgradeInfoBean : upgradeUpDataList) {
                if (upgradeInfoBean.getUpgradeStatus() == 2) {
                    ++needToUpdateNum;
                } else if (upgradeInfoBean.getUpgradeStatus() == 1) {
                    ++needToUpdateNum;
                } else if (upgradeInfoBean.getUpgradeStatus() == 5) {
                    ++needToUpdateNum;
                }
            }
        }
        return needToUpdateNum;
    }

    protected String getSingleVerion() {
        for (UpgradeInfoBean bean : upgradeInfoBeanList) {
            if (bean.getUpgradeStatus() == 1 || bean.getUpgradeStatus() == 2 || bean.getUpgradeStatus() == 5) {
                return bean.getVersion();
            }
        }
        return "";
    }

    /**
     * Returns the first status 2 entry's type, or -1.
     */
    protected int getUpdatingType() {
        for (UpgradeInfoBean bean : upgradeInfoBeanList) {
            if (bean.getUpgradeStatus() == 2) {
                return bean.getType();
            }
        }
        return -1;
    }

    /**
     * Only runs for an OTANormalModel; otherwise nothing is queried.
     */
    protected void queryProgress(int types) {
        if (mModel instanceof OTANormalModel) {
            ((OTANormalModel) mModel).queryOTAProgress(types, new ITuyaResultCallback<OTAProgressBean>() {


                @Override
                public void onSuccess(OTAProgressBean otaProgressBean) {
                    // The query result is applied only while no progress is stored, so a progress
                    // event that arrived first is not overwritten by an older value.
                    if (currentProgress == 0) {
                        iView.setCurrentProgress(otaProgressBean.getProgress());
                        currentProgress = otaProgressBean.getProgress();
                        L.d(TAG, "query progress:" + otaProgressBean.getProgress());
                    }
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    // Reuses the status 10 dialog, then hides the operation button that this
                    // branch has just shown.
                    onStatusChanged(10, -1, mDevId, new Result(errorCode, errorMessage));
                    iView.hideOperationButton();
                }
            });
        }
    }

    /**
     * Also begin to upgrade
     */
    @Override
    public void confirm() {
        mModel.startOTA();
    }

    /**
     * add something depending on how much tips to show
     */
    protected String getUpdateTips(int num, List<UpgradeInfoBean> list) {
        StringBuilder stringBuilder = new StringBuilder();
        for (UpgradeInfoBean bean : list) {
            if (bean.getUpgradeStatus() == 1 || bean.getUpgradeStatus() == 2) {
                stringBuilder.append(getTips(num, bean));
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Builds "<typeDesc> <new version>:" plus "V<version>" only when num > 1, then the
     * description, with each part ending in a newline.
     */
    protected String getTips(int num, UpgradeInfoBean bean) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(bean.getTypeDesc() + " ");
        stringBuilder.append(mContext.getString(R.string.ota_new_version));
        stringBuilder.append(":");
        if (num > 1) {
            stringBuilder.append("V");
            stringBuilder.append(bean.getVersion());
        }
        stringBuilder.append("\n");
        stringBuilder.append(bean.getDesc());
        stringBuilder.append("\n");
        return stringBuilder.toString();
    }

    /**
     * Linear search for the first entry of that type, null if none.
     */
    protected UpgradeInfoBean getInfoByType(int type) {
        for (UpgradeInfoBean bean : upgradeInfoBeanList) {
            if (bean.getType() == type) {
                return bean;
            }
        }
        return null;
    }

    /**
     * Several entries give one "typeDesc: V<currentVersion>" line each; a single entry gives just
     * "V<currentVersion>"; an empty list gives "".
     */
    private String getLatestVersionTips(List<UpgradeInfoBean> upgradeInfoBeanList) {
        int size = upgradeInfoBeanList.size();
        StringBuilder versionTips = new StringBuilder();
        if (size > 1) {
            for (UpgradeInfoBean bean : upgradeInfoBeanList) {
                versionTips.append(bean.getTypeDesc());
                versionTips.append(":");
                versionTips.append(" ");
                versionTips.append("V");
                versionTips.append(bean.getCurrentVersion());
                versionTips.append("\n");
            }
        } else if (size == 1) {
            versionTips.append("V");
            UpgradeInfoBean bean = upgradeInfoBeanList.get(0);
            versionTips.append(bean.getCurrentVersion());
            versionTips.append("\n");
        }
        return versionTips.toString();
    }

    /**
     * False until a list exists; otherwise FirmwareUtils decides from the whole list.
     */
    public boolean isForceUpdate() {
        if (upgradeInfoBeanList == null) {
            return false;
        }
        return FirmwareUtils.isHardwareForceByList(upgradeInfoBeanList);
    }

    /**
     * Only the first entry decides, since the loop returns at once: a controlType of 0 gives
     * false, and an empty or null list also gives false.
     */
    public boolean canControl() {
        if (upgradeInfoBeanList == null) {
            return false;
        }
        for (UpgradeInfoBean bean : upgradeInfoBeanList) {
            return bean.getControlType() == 0 ? false : true;
        }
        return false;
    }

    /**
     * Same first-entry rule: a devType of 1 gives false, anything else true.
     */
    public boolean canKeepAlive() {
        if (upgradeInfoBeanList == null) {
            return false;
        }
        for (UpgradeInfoBean bean : upgradeInfoBeanList) {
            return bean.getDevType() == 1 ? false : true;
        }
        return false;
    }

    /**
     * Cancels the first status 5 entry's type, which is -1 when none is waiting.
     */
    public void cancelUpgrade() {
        if (mModel instanceof OTANormalModel) {
            int otaType = getWaitForWaringType();
            L.d(TAG, "cancelUpgrade: otaType is: " + otaType);
            ((OTANormalModel) mModel).cancelFirmwareUpgrade(otaType);
        }
    }

    private int getWaitForWaringType() {
        for (UpgradeInfoBean bean : upgradeInfoBeanList) {
            if (bean.getUpgradeStatus() == 5) {
                return bean.getType();
            }
        }
        return -1;
    }

    /**
     * Needs a non-empty list and an entry for currentOTAType; that entry's timeout goes to the
     * recorder with the event code.
     */
    protected void handleLogs(int OTAEvent, String devId) {
        if (upgradeInfoBeanList == null || upgradeInfoBeanList.size() == 0) {
            return;
        }
        UpgradeInfoBean bean = getInfoByType(currentOTAType);
        if (bean == null) {
            return;
        }
        int timeout = bean.getTimeout();
        otaLogRecorder.handleLog(OTAEvent, timeout, devId);
    }

    /**
     * The base class is torn down first, then the model.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyModel();
    }

    /**
     * Setting mModel to null lets createModel and onDestroy call this twice without destroying the
     * same model again.
     */
    protected void destroyModel() {
        if (mModel != null) {
            if (mModel instanceof OTANormalModel) {
                ((OTANormalModel) mModel).onDestroy();
            } else {
                mModel.onDestroy();
            }
            mModel = null;
        }
    }

    /**
     * The notification goes only to an OTANormalModel, but the flag is set in every case and read
     * later by otaStart.
     */
    public void startElectionOta() {
        if (mModel instanceof OTANormalModel) {
            ((OTANormalModel) mModel).sendElectionOtaNotification();
        }
        isInElection = true;
    }

    /**
     * False by default; no shown code clears it once startElectionOta sets it.
     */
    private boolean isInElection;
}
