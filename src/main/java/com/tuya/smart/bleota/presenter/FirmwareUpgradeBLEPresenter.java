/*
 * Drives the BLE firmware upgrade check for one device: it asks FirmwareUpgradeBLEModel for
 * upgrade info and reacts to the result message in handleMessage. The autoCheck flag records which
 * entry point started the check. autoCheck runs silently and only when the device is locally
 * online over BLE, then prompts with a dialog for forced or reminded upgrades. upgradeCheck shows
 * a loading indicator, a toast on failure, and opens BLEOTAActivity directly when any entry
 * exists. onDestroy releases the model before the base presenter.
 */
package com.tuya.smart.bleota.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.ble.ITuyaBleManager;
import com.tuya.smart.android.blemesh.bean.BLEUpgradeBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.bleota.BleOtaModuleRouter;
import com.tuya.smart.bleota.R;
import com.tuya.smart.bleota.activity.BLEOTAActivity;
import com.tuya.smart.bleota.model.FirmwareUpgradeBLEModel;
import com.tuya.smart.bleota.model.IFirmwareUpgradeBLEModel;
import com.tuya.smart.bleota.utils.OTAUpgradeUtils;
import com.tuya.smart.interior.api.ITuyaBlePlugin;
import com.tuya.smart.panel.firmware.presenter.FirmwareUpgradeBasePresenter;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @description BLE升级页面的逻辑处理类
 */
public class FirmwareUpgradeBLEPresenter extends FirmwareUpgradeBasePresenter {

    /**
     * Message codes shared with the model; only the two check codes are handled here, and the
     * download and upgrade codes are left to the base class.
     */
    public static final int MSG_CHECK_UPGRADE_SUCC = 1001;
    public static final int MSG_CHECK_UPGRADE_FAIL = 1002;
    public static final int MSG_DOWNLOAD_UPGRADE_PACKAGE_FAIL = 1003;
    public static final int MSG_DOWNLOAD_UPGRADE_PACKAGE_SUCC = 1004;
    public static final int MSG_FIRMWARE_UPGRADE_FAILE = 1005;
    public static final int MSG_FIRMWARE_UPGRADE_SUCCESS = 1006;

    /**
     * Set by autoCheck or upgradeCheck before each check and read when its result arrives, so it
     * decides between dialog prompting and direct navigation, and whether failures toast.
     */
    private boolean autoCheck = false;
    private IFirmwareUpgradeBLEModel mModel;

    public FirmwareUpgradeBLEPresenter(Context context, String devId) {
        super(context, devId);
        // The presenter's mHandler is passed to the model so that model results come back into
        // handleMessage.
        mModel = new FirmwareUpgradeBLEModel(context, devId, mHandler);
    }


    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_CHECK_UPGRADE_SUCC:
                ProgressUtil.hideLoading();
                checkVersionSuccess(msg);
                break;

            case MSG_CHECK_UPGRADE_FAIL:
                ProgressUtil.hideLoading();
                // A failed automatic check stays silent; only a user-started check shows the
                // no-network toast.
                if (!autoCheck) {
                    ToastUtil.shortToast(mContext, mContext.getString(R.string.ty_no_net_info));
                }
                break;
        }

        // Every message, including the two handled above, is still passed on to the base class.
        return super.handleMessage(msg);
    }

    /**
     * Returns null when the BLE plugin service is unavailable, which makes autoCheck skip the
     * check entirely.
     */
    private ITuyaBleManager getBleManager() {
        ITuyaBlePlugin iTuyaBlePlugin = PluginManager.service(ITuyaBlePlugin.class);
        if (iTuyaBlePlugin == null)
            return null;
        return iTuyaBlePlugin.getTuyaBleManager();
    }

    private void checkVersionSuccess(Message msg) {
        Result result = (Result) msg.obj;
        // Unchecked cast of the model's payload; a null list is replaced by an empty one so the
        // checks below see zero entries.
        ArrayList<BLEUpgradeBean> infoBeanList = (ArrayList<BLEUpgradeBean>) result.getObj();

        if (infoBeanList == null) {
            infoBeanList = new ArrayList<>();
        }

        // For an automatic check a forced upgrade takes precedence over a reminder; with neither,
        // nothing is shown.
        if (autoCheck) {
            if (OTAUpgradeUtils.isForceUpgrade(infoBeanList)) {
                upgradeDialog(true, infoBeanList);
            } else if (OTAUpgradeUtils.isRemindUpgrade(infoBeanList)) {
                upgradeDialog(false, infoBeanList);
            }
        } else {
            // A manual check opens the upgrade screen only if at least one entry came back,
            // starting it for a result when the context is an Activity.
            if (infoBeanList.size() > 0) {
                Intent intent = new Intent(mContext, BLEOTAActivity.class);
                intent.putExtra(BleOtaModuleRouter.DEVICE_ID, mDevId);
                if (mContext instanceof Activity) {
                    ((Activity) mContext).startActivityForResult(intent, 1002);
                } else {
                    mContext.startActivity(intent);
                }
            }
        }
    }

    private void upgradeDialog(final boolean forceUpgrade, List<BLEUpgradeBean> beanList) {
        // The dialog is shown only from an Activity context, because cancelling a forced upgrade
        // finishes that Activity.
        if (mContext instanceof Activity) {
            StringBuilder message = new StringBuilder();
            for (BLEUpgradeBean bean : beanList) {
                // Only entries with upgrade status 1 add their type description and text, so one
                // such entry yields "typeDesc:\ndesc\n".
                if (bean.getUpgradeStatus() != 1) {
                    continue;
                }
                message.append(bean.getTypeDesc());
                message.append(":\n");
                message.append(bean.getDesc());
                message.append("\n");
            }
            FamilyDialogUtils.showConfirmAndCancelDialog(mContext, mContext.getString
                    (R.string.firmware_has_upgrade_title), message.toString(), mContext.getString
                    (R.string.firmware_upgrade_now), mContext.getString(R.string.cancel), false, true,
                    new BooleanConfirmAndCancelListener() {
                        @Override
                        public boolean onConfirm(Object o) {
                            Intent intent = new Intent(mContext, BLEOTAActivity.class);
                            intent.putExtra(BleOtaModuleRouter.DEVICE_ID, mDevId);
                            if (mContext instanceof Activity) {
                                ((Activity) mContext).startActivityForResult(intent, 1002);
                            } else {
                                mContext.startActivity(intent);
                            }
                            return true;
                        }

                        @Override
                        public boolean onCancel(Object o) {
                            // Declining a forced upgrade closes the calling Activity; declining a
                            // reminder leaves it open.
                            if (forceUpgrade)
                                ((Activity) mContext).finish();
                            return true;
                        }
                    });

        }
    }

    @Override
    public void autoCheck() {
        autoCheck = true;
        ITuyaBleManager bleManager = getBleManager();
        // The automatic check runs only when the BLE manager reports the device locally online;
        // otherwise no request is made and no result message arrives.
        if(bleManager != null && bleManager.isBleLocalOnline(mDevId)){
            check();
        }
    }

    @Override
    public void upgradeCheck() {
        // Cleared so the result opens the upgrade screen directly and a failure shows a toast.
        autoCheck = false;
        check();
    }

    private void check() {
        // Loading is shown only for user-started checks; both check result codes hide it in
        // handleMessage.
        if (!autoCheck) {
            ProgressUtil.showLoading(mContext, mContext.getString(R.string.upgrade_get_infoing));
        }
        mModel.bleFirmwareUpgradeCheck(mDevId);
    }

    @Override
    public void onDestroy() {
        // Releases the model's BLE use case first, then lets the base presenter clean up.
        mModel.onDestroy();
        super.onDestroy();
    }
}
