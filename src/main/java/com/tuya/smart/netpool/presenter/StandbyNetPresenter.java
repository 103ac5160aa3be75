/*
 * Drives a screen that edits a device's list of backup Wi-Fi networks. The constructor prepares
 * the upload callback, the current-network callback and a timeout task. getCurrentNetData and
 * getStandbyNetData then fill currentWifiInfoBean, backupWifiBeans and max from the device's Wi-Fi
 * backup manager. addNet and removeBackupWifi change backupWifiBeans in memory, set hasChange and
 * refresh the view. saveBackupList uploads the whole list and races the SDK reply against a
 * ten-second timeout on the shared handler, and networks are compared by a Base64 SHA-256 hash of
 * the device local key, SSID and password.
 */
package com.tuya.smart.netpool.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SHA256Util;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.interior.device.bean.CommunicationEnum;
import com.tuya.smart.netpool.R;
import com.tuya.smart.netpool.view.AddWifiDialog;
import com.tuya.smart.netpool.view.IStandbyNetView;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.wifibackup.api.ITuyaWifiBackup;
import com.tuya.smart.sdk.api.wifibackup.api.bean.BackupWifiBean;
import com.tuya.smart.sdk.api.wifibackup.api.bean.BackupWifiListInfo;
import com.tuya.smart.sdk.api.wifibackup.api.bean.BackupWifiResultBean;
import com.tuya.smart.sdk.api.wifibackup.api.bean.CurrentWifiInfoBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class StandbyNetPresenter extends BasePresenter {

    private final String TAG = "StandbyNetPresenter";

    private IStandbyNetView standbyNetView;
    private Context context;
    private ITuyaWifiBackup wifiBackup;
    /**
     * Upload result handler for setBackupWifiList; both branches cancel the pending timeout before
     * touching dialogs.
     */
    private ITuyaDataCallback callback;
    private ITuyaDataCallback<CurrentWifiInfoBean> currentCallback;
    /**
     * Holds only the hash and ssid copied from the device report, never a password; stays null
     * until getCurrentNetData succeeds, and addNet does nothing while it is null.
     */
    private BackupWifiBean currentWifiInfoBean;
    private List<BackupWifiBean> backupWifiBeans = new ArrayList<>();
    private String devId;
    /**
     * Upper bound on backup entries: 3 until a parseable maxNum arrives from getStandbyNetData.
     */
    private int max = 3;
    /**
     * Set by every add or remove and never cleared; saveBackupList closes the screen without
     * uploading while it is false.
     */
    private boolean hasChange = false;
    private AddWifiDialog addWifiDialog;
    private Dialog loadingDialog;
    /**
     * Built with the no-argument constructor, so the timeout runs on the looper of the thread that
     * creates the presenter.
     */
    private Handler handler = new Handler();
    private Runnable runnable;
    private DeviceBean dev;

    public StandbyNetPresenter(Context activity, IStandbyNetView standbyNetView, Intent intent) {
        super(activity);
        this.context = activity;
        this.standbyNetView = standbyNetView;
        // dev and wifiBackup are both looked up by this id, so the intent must carry a "devId"
        // extra.
        devId = intent.getStringExtra("devId");
        dev = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        wifiBackup = TuyaHomeSdk.getWifiBackupManager(devId);

        callback = new ITuyaDataCallback<BackupWifiResultBean>() {
            @Override
            public void onSuccess(BackupWifiResultBean result) {
                // Removing the timeout first keeps the failure dialog from appearing after a
                // success has already been handled.
                handler.removeCallbacks(runnable);
                L.i(TAG, "setBackupWifiList onSuccess: " + result);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // The context is cast to Activity here and elsewhere, so the presenter must be
                // constructed with an Activity.
                ToastUtil.showToast(activity, activity.getString(R.string.ty_net_pool_upload_standby_success_tip));
                ((Activity) activity).finish();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                L.i(TAG, "setBackupWifiList onError: " + errorCode);
                handler.removeCallbacks(runnable);
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // The add dialog may still be open when the upload fails, so it is closed before
                // the failure prompt.
                if (addWifiDialog != null && addWifiDialog.isShowing()) {
                    addWifiDialog.dismiss();
                }
                // Confirm closes the screen; cancel returns true and leaves the user on the screen
                // with the edited list, so saving can be tried again.
                FamilyDialogUtils.showConfirmAndCancelDialog(activity,
                        "",
                        activity.getString(R.string.ty_net_pool_upload_standby_fail_tip),
                        activity.getString(R.string.ty_net_pool_confirm),
                        activity.getString(R.string.ty_net_pool_cancel), new BooleanConfirmAndCancelListener() {
                            @Override
                            public boolean onConfirm(Object o) {
                                ((Activity) activity).finish();
                                return true;
                            }

                            @Override
                            public boolean onCancel(Object o) {
                                return true;
                            }
                        });
            }
        };
        currentCallback = new ITuyaDataCallback<CurrentWifiInfoBean>() {
            @Override
            public void onSuccess(CurrentWifiInfoBean result) {
                // Wrapping the report in a BackupWifiBean lets the view show it with the same type
                // as the backup entries.
                currentWifiInfoBean = new BackupWifiBean();
                currentWifiInfoBean.hash = result.hash;
                currentWifiInfoBean.ssid = result.ssid;
                StandbyNetPresenter.this.standbyNetView.setCurrentNet(currentWifiInfoBean);
            }

            // Errors are ignored, so currentWifiInfoBean stays null and addNet will not open the
            // dialog.
            @Override
            public void onError(String errorCode, String errorMessage) {

            }
        };
        // Upload timed out: treat as failure
        runnable = new Runnable() {
            @Override
            public void run() {
                // Reached only when neither callback branch removed this task within 10000 ms; it
                // shows the same prompt as onError.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (addWifiDialog != null && addWifiDialog.isShowing()) {
                    addWifiDialog.dismiss();
                }
                FamilyDialogUtils.showConfirmAndCancelDialog(activity,
                        "",
                        activity.getString(R.string.ty_net_pool_upload_standby_fail_tip),
                        activity.getString(R.string.ty_net_pool_confirm),
                        activity.getString(R.string.ty_net_pool_cancel), new BooleanConfirmAndCancelListener() {
                            @Override
                            public boolean onConfirm(Object o) {
                                ((Activity) activity).finish();
                                return true;
                            }

                            @Override
                            public boolean onCancel(Object o) {
                                return true;
                            }
                        });
            }
        };
    }

    /**
     * 移除备用网络
     */
    public void removeBackupWifi(int position) {
        // The position comes from the view, where the current network takes the first row when
        // present; for example view position 2 then maps to list index 1.
        if (currentWifiInfoBean != null) {
            position--;
        }
        // Positions at or past the end are ignored and nothing is marked changed.
        if (backupWifiBeans.size() > position) {
            backupWifiBeans.remove(position);
            hasChange = true;
            standbyNetView.refreshRecyclerView(backupWifiBeans);
        }
    }


    /**
     * 获取设备信息，判断是否在线
     */
    public void getDeviceNetInfo() {
        DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // The device counts as online if either the LAN or the MQTT channel reports online.
        if (!(dev.getCommunicationOnline(CommunicationEnum.LAN) || dev.getCommunicationOnline(CommunicationEnum.MQTT))) {
            //设备离线
            standbyNetView.showOfflineDialog();
        }
    }

    /**
     * 点击保持提交
     */
    public void saveBackupList() {
        if (!hasChange) {
            ((Activity) context).finish();
            return;
        }
        // With MQTT connected the user must agree before uploading; declining shows the failure
        // toast and closes the screen without uploading.
        if (TuyaHomeSdk.newDeviceInstance(devId).isMqttConnect()) {
            FamilyDialogUtils.showConfirmAndCancelDialog(context,
                    "",
                    context.getString(R.string.ty_net_pool_upload_tip),
                    context.getString(R.string.ty_net_pool_agree),
                    context.getString(R.string.ty_net_pool_no_agree),
                    false,
                    new BooleanConfirmAndCancelListener() {
                        @Override
                        public boolean onConfirm(Object o) {
                            saveBackupWifiList();
                            return true;
                        }

                        @Override
                        public boolean onCancel(Object o) {
                            ToastUtil.showToast(context, context.getString(R.string.ty_net_pool_upload_standby_fail_toast));
                            ((Activity) context).finish();
                            return true;
                        }
                    });
        } else {
            saveBackupWifiList();
        }
    }

    private void saveBackupWifiList() {
        // Kept in a field so the callback or the timeout can dismiss it, whichever runs first.
        loadingDialog = ProgressUtils.showLoadingDialog(context);
        wifiBackup.setBackupWifiList(backupWifiBeans, callback);
        // The 10000 ms timer starts right after the request is sent.
        handler.postDelayed(runnable, 10000);
    }


    public void addNet() {
        // The limit is checked before anything else; for example with max 3 and three entries only
        // the toast is shown.
        if (backupWifiBeans.size() >= max) {
            ToastUtil.makeToast(context,
                    context.getString(R.string.ty_net_pool_standby_upper_limit_tip),
                    Gravity.CENTER, 0, 0, 0).show();
            return;
        }
        // Without current network info the dialog is never opened, and no message is shown.
        if (currentWifiInfoBean == null) {
            return;
        }
        addWifiDialog = new AddWifiDialog(context, context.getString(R.string.ty_net_pool_confirm));
        addWifiDialog.setClickAddWifiDialogListener(new AddWifiDialog.ClickAddWifiDialogListener() {
            @Override
            public void onClickConnect(String ssid, String pwd) {
                addNetCheckExist(ssid, pwd);
            }
        });
        addWifiDialog.setSSID(null);
        addWifiDialog.show();
    }

    private void addNetCheckExist(String ssid, String pwd) {
        // Backup entries are checked first; a match shows a toast and hides the keyboard but
        // leaves the dialog open for editing.
        if (hasSameWIFI(ssid, pwd)) {
            ToastUtil.makeToast(context,
                    context.getString(R.string.ty_net_pool_add_wifi_equal_to_standby_tip),
                    Gravity.CENTER, 0, 0, 0).show();
            hindKeybord();
        } else {
            // A match with the current network needs confirmation, and confirming still adds the
            // entry to the backup list.
            if (isSameCurrentWIFI(ssid, pwd)) {
                FamilyDialogUtils.showConfirmAndCancelDialog(context,
                        "",
                        context.getString(R.string.ty_net_pool_add_wifi_equal_to_current_tip),
                        context.getString(R.string.ty_net_pool_confirm),
                        context.getString(R.string.ty_net_pool_cancel),
                        new BooleanConfirmAndCancelListener() {
                            @Override
                            public boolean onConfirm(Object o) {
                                pushBackupList(ssid, pwd);
                                addWifiDialog.dismiss();
                                // Clearing the field makes hindKeybord a no-op until addNet builds
                                // a new dialog.
                                addWifiDialog = null;
                                return true;
                            }

                            @Override
                            public boolean onCancel(Object o) {
                                return true;
                            }
                        });
            } else {
                pushBackupList(ssid, pwd);
                addWifiDialog.dismiss();
                addWifiDialog = null;
            }
        }
    }

    public void hindKeybord() {
        if (addWifiDialog == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token comes from the add dialog's decor view, so this only affects that
        // dialog's input.
        imm.hideSoftInputFromWindow(addWifiDialog.getWindow().getDecorView().getWindowToken(), 0);
    }

    private void pushBackupList(String ssid, String pwd) {
        BackupWifiBean backupWifiBean = new BackupWifiBean();
        backupWifiBean.ssid = ssid;
        backupWifiBean.passwd = pwd;
        // The hash uses the same local key, SSID and password concatenation as hasSameWIFI and
        // isSameCurrentWIFI; for key K, SSID "Home" and password "pw1" the hashed text is K
        // followed by "Homepw1".
        backupWifiBean.hash = SHA256Util.getBase64Hash(dev.getLocalKey() + ssid + pwd);
        backupWifiBeans.add(backupWifiBean);
        hasChange = true;
        standbyNetView.refreshRecyclerView(backupWifiBeans);
    }

    private boolean hasSameWIFI(String ssid, String pwd) {
        // Entries are compared by hash only, so the same SSID with a different password is not
        // treated as a duplicate.
        String newWifiHash = SHA256Util.getBase64Hash(dev.getLocalKey() + ssid + pwd);
        for (BackupWifiBean backupWifiBean : backupWifiBeans) {
            if (TextUtils.equals(newWifiHash, backupWifiBean.hash)) {
                return true;
            }
        }
        return false;
    }

    private boolean isSameCurrentWIFI(String ssid, String pwd) {
        // Missing device or current info returns false, so the add goes ahead without the
        // confirmation step.
        if (dev == null || currentWifiInfoBean == null) {
            return false;
        }
        String newWifiHash = SHA256Util.getBase64Hash(dev.getLocalKey() + ssid + pwd);
        return TextUtils.equals(newWifiHash, currentWifiInfoBean.hash);
    }

    public void getStandbyNetData() {
        wifiBackup.getBackupWifiList(new ITuyaDataCallback<BackupWifiListInfo>() {
            @Override
            public void onSuccess(BackupWifiListInfo result) {
                // Clearing before addAll keeps repeated loads from doubling the list.
                backupWifiBeans.clear();
                try {
                    // A missing or non-numeric maxNum is swallowed and max keeps its previous
                    // value.
                    max = Integer.parseInt(result.maxNum);
                } catch (Exception ignore) {
                }
                backupWifiBeans.addAll(result.backupList);
                // The view receives the server list object while the presenter keeps its own copy
                // in backupWifiBeans for later edits.
                standbyNetView.refreshRecyclerView(result.backupList);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                // Errors are only logged; backupWifiBeans and the view stay as they were.
                L.i(TAG, errorMessage);
            }
        });
    }

    public void getCurrentNetData() {
        wifiBackup.getCurrentWifiInfo(currentCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.standbyNetView = null;
        this.context = null;
        // Removes any pending timeout so the failure prompt cannot appear after the screen is
        // gone, then passes the destroy call on to the backup manager.
        handler.removeCallbacks(runnable);
        wifiBackup.onDestroy();
    }
}
