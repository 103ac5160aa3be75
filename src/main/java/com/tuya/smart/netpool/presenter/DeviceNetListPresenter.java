/*
 * Drives the screen where a device's wifi network is chosen. `initData` shows the phone's SSID,
 * the device's current network and its saved backup networks. The user either picks a backup entry
 * or types an SSID and password into a dialog. Typed credentials go through `checkMqtt`, which
 * asks for consent when MQTT is connected, and then `connectNet`, which reuses a saved backup when
 * its hash matches. Every switch posts a two-minute timeout runnable; `switchCallback` cancels it
 * and, on success, reloads both device lists.
 */
package com.tuya.smart.netpool.presenter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SHA256Util;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.interior.device.bean.CommunicationEnum;
import com.tuya.smart.netpool.R;
import com.tuya.smart.netpool.view.AddWifiDialog;
import com.tuya.smart.netpool.view.IDeviceNetListView;
import com.tuya.smart.netpool.view.TimeOutDialog;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.wifibackup.api.ITuyaWifiBackup;
import com.tuya.smart.sdk.api.wifibackup.api.ITuyaWifiSwitch;
import com.tuya.smart.sdk.api.wifibackup.api.bean.BackupWifiBean;
import com.tuya.smart.sdk.api.wifibackup.api.bean.BackupWifiListInfo;
import com.tuya.smart.sdk.api.wifibackup.api.bean.CurrentWifiInfoBean;
import com.tuya.smart.sdk.api.wifibackup.api.bean.SwitchWifiResultBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.FamilyToastUtil;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Device Wifi配置界面Presenter
 */
public class DeviceNetListPresenter extends BasePresenter {

    private final String TAG = "DeviceNetListPresenter";

    private Context context;

    private IDeviceNetListView deviceNetListView;

    private String devId;

    /**
     * Null when the phone is not on wifi or its SSID cannot be read; `clickPhoneCurrentNet` uses
     * it to prefill the dialog.
     */
    private String phoneSSID = null;

    /**
     * A copy of the last successful backup fetch; it stays unchanged when a fetch fails.
     */
    private List<BackupWifiBean> backupList = new ArrayList<>();

    private ITuyaWifiBackup wifiBackupManager;

    private ITuyaWifiSwitch wifiSwitchManager;

    /**
     * The most recently opened add-wifi dialog; the switch callbacks set its loading state and
     * dismiss it.
     */
    private AddWifiDialog addWifiDialog;

    /**
     * Only `switchToBackupWifi` assigns this; `connectNet` shows progress on `addWifiDialog`
     * instead.
     */
    private Dialog loadingDialog;

    /**
     * Captured once in the constructor, so `findBackupHash` uses the local key known at that
     * moment.
     */
    private DeviceBean dev;

    private void getPhoneCurrentNet() {
        phoneSSID = getConnectWifiSsid();
        deviceNetListView.setPhoneWifiView(phoneSSID);
    }

    private void getDeviceCurrentNet() {
        wifiBackupManager.getCurrentWifiInfo(currentCallback);
    }

    private void getBackupList() {
        wifiBackupManager.getBackupWifiList(backupCallback);
    }

    /**
     * The no-argument `Handler` binds to the constructing thread's `Looper`, so the timeout
     * runnable runs on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Milliseconds: 120000 ms is two minutes from the switch request to the timeout dialog.
     */
    private int timeout = 120000;
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // 设备超时
            if (loadingDialog != null && loadingDialog.isShowing()) {
                // Closes the progress spinner before showing the timeout dialog on top.
                loadingDialog.dismiss();
            }
            // `onDestroy` removes this runnable before clearing `context`, so the runnable never
            // runs with a null context.
            TimeOutDialog dialog = new TimeOutDialog(context);
            dialog.setListener(new TimeOutDialog.TimeOutDialogListener() {
                @Override
                public void onClickConfigAgain() {
                    // 去配网页面
                    UrlBuilder urlBuilder = UrlRouter.makeBuilder(context, "device_offline_reconnect")
                            .putString("device_id", devId);
                    // Opens the reconnect flow for this same device, passing its id as
                    // `device_id`.
                    UrlRouter.execute(urlBuilder);
                }

                @Override
                public void onClickClose() {
                    // 返回首页
                    UrlRouter.execute(context, "syteNo://home");
                }
            });
            dialog.show();
        }
    };

    private ITuyaDataCallback<SwitchWifiResultBean> switchCallback = new ITuyaDataCallback<SwitchWifiResultBean>() {
        @Override
        public void onSuccess(SwitchWifiResultBean result) {
            // Cancelling the timer first keeps the timeout dialog from appearing after a result
            // has already arrived.
            handler.removeCallbacks(runnable);
            // Both lists are reloaded so the view shows the new current network and any backup
            // that was just added.
            getDeviceCurrentNet();
            getBackupList();
            // 配网成功
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            FamilyToastUtil.showFamilyToast(context, context.getString(R.string.ty_net_pool_swich_net_success_toast));
            if (addWifiDialog != null && addWifiDialog.isShowing()) {
                addWifiDialog.dismiss();
            }
        }

        @Override
        public void onError(String errorCode, String errorMessage) {
            // Errors also cancel the timer, so either callback ends the pending switch.
            handler.removeCallbacks(runnable);
            if (addWifiDialog != null && addWifiDialog.isShowing()) {
                // Loading is cleared before dismissing, so the dialog is not left in a loading
                // state.
                addWifiDialog.setLoading(false);
                addWifiDialog.dismiss();
            }

            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

            // Only error code "2" shows the failure dialog; other codes close the dialogs without
            // telling the user.
            if (TextUtils.equals("2", errorCode)) {
                FamilyDialogUtils.showConfirmAndCancelDialog(context, context.getString(R.string.ty_net_pool_switch_failed),
                        context.getString(R.string.ty_net_pool_switch_failed_tip));
            }
        }
    };

    private ITuyaDataCallback<CurrentWifiInfoBean> currentCallback = new ITuyaDataCallback<CurrentWifiInfoBean>() {
        @Override
        public void onSuccess(CurrentWifiInfoBean result) {
            L.i(TAG, "getCurrentWifiInfo onSuccess: " + result);
            // A null result is shown the same way as an error: no SSID and signal 0.
            if (result != null) {
                deviceNetListView.setDeviceWifiView(result.ssid, result.signal);
            } else {
                deviceNetListView.setDeviceWifiView(null, 0);
            }
        }

        @Override
        public void onError(String errorCode, String errorMessage) {
            L.i(TAG, "getCurrentWifiInfo onError: " + errorMessage);
            deviceNetListView.setDeviceWifiView(null, 0);
        }
    };

    private ITuyaDataCallback<BackupWifiListInfo> backupCallback = new ITuyaDataCallback<BackupWifiListInfo>() {
        @Override
        public void onSuccess(BackupWifiListInfo result) {
            L.i(TAG, "getBackupWifiList onSuccess: " + result);
            // The list is cleared first so each fetch replaces the entries instead of adding to
            // them.
            backupList.clear();
            // The list is kept locally so findBackupHash can match a typed network against saved
            // backups.
            backupList.addAll(result.backupList);
            deviceNetListView.setBackupWifiView(result.backupList);
        }

        @Override
        public void onError(String errorCode, String errorMessage) {
            // Only the error code is logged; both `backupList` and the view keep their previous
            // entries.
            L.i(TAG, "getBackupWifiList onError: " + errorCode);
        }
    };

    /**
     * Both SDK managers are created here from the intent's `devId` and must be released in
     * `onDestroy`.
     */
    public DeviceNetListPresenter(Context context, IDeviceNetListView view, Intent intent) {
        super(context);
        this.context = context;
        this.devId = intent.getStringExtra("devId");
        this.deviceNetListView = view;
        // dev may be null for an unknown id; findBackupHash checks for that.
        this.dev = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        this.wifiSwitchManager = TuyaHomeSdk.getWifiSwitchManager(devId);
        this.wifiBackupManager = TuyaHomeSdk.getWifiBackupManager(devId);
    }

    /**
     * Looks up the device afresh rather than using the cached `dev`. The online branch does
     * nothing; only the offline case shows a dialog.
     */
    public void getDeviceNetInfo() {
        DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (dev.getCommunicationOnline(CommunicationEnum.LAN) ||
                dev.getCommunicationOnline(CommunicationEnum.MQTT)) {
        } else {
            deviceNetListView.showOfflineDialog();
            return;
        }
    }

    /**
     * The phone SSID is read synchronously. The device network and the backup list arrive through
     * their callbacks in no fixed order.
     */
    public void initData() {
        getPhoneCurrentNet();
        getDeviceCurrentNet();
        getBackupList();
    }

    /**
     * Opens the dialog with an empty SSID field. Replacing `addWifiDialog` makes the switch
     * callbacks act on this newest dialog.
     */
    public void clickOther() {
        AddWifiDialog addWifiDialog = new AddWifiDialog(context, context.getString(R.string.ty_net_pool_connect));
        addWifiDialog.setSSID(null);
        addWifiDialog.setClickAddWifiDialogListener(new AddWifiDialog.ClickAddWifiDialogListener() {
            @Override
            public void onClickConnect(String ssid, String pwd) {
                checkMqtt(ssid, pwd);
            }
        });
        this.addWifiDialog = addWifiDialog;
        this.addWifiDialog.show();
    }

    public void clickPhoneCurrentNet() {
        AddWifiDialog addWifiDialog = new AddWifiDialog(context, context.getString(R.string.ty_net_pool_connect));
        // Prefills the phone's SSID, which is null when the phone is not on readable wifi.
        addWifiDialog.setSSID(phoneSSID);
        addWifiDialog.setClickAddWifiDialogListener(new AddWifiDialog.ClickAddWifiDialogListener() {
            @Override
            public void onClickConnect(String ssid, String pwd) {
                checkMqtt(ssid, pwd);
            }
        });
        this.addWifiDialog = addWifiDialog;
        this.addWifiDialog.show();
    }

    /**
     * A saved entry already carries its hash, so it is switched to directly. The progress dialog
     * and timer start together.
     */
    public void switchToBackupWifi(BackupWifiBean data) {
        loadingDialog = ProgressUtils.showLoadingDialog(context);
        wifiSwitchManager.switchToBackupWifi(data.hash, switchCallback);
        handler.postDelayed(runnable, timeout);
    }

    /**
     * Typed credentials that match a saved backup switch by hash; otherwise the SSID and password
     * are sent as a new network.
     */
    private void connectNet(String ssid, String pwd) {
        String hash = findBackupHash(ssid, pwd);
        if (hash == null) {
            wifiSwitchManager.switchToNewWifi(ssid, pwd, switchCallback);
        } else {
            wifiSwitchManager.switchToBackupWifi(hash, switchCallback);
        }
        if (addWifiDialog != null) {
            addWifiDialog.setLoading(true);
        }
        // Each request posts the same runnable. `removeCallbacks` in `switchCallback` clears every
        // pending post of it.
        handler.postDelayed(runnable, timeout);
    }

    private void checkMqtt(String ssid, String pwd) {
        // The consent prompt appears only while MQTT is connected; otherwise the switch starts at
        // once.
        if (TuyaHomeSdk.newDeviceInstance(devId).isMqttConnect()) {
            FamilyDialogUtils.showConfirmAndCancelDialog(context, "", context.getString(R.string.ty_net_pool_upload_tip),
                    context.getString(R.string.ty_net_pool_agree), context.getString(R.string.ty_net_pool_no_agree),
                    false, new BooleanConfirmAndCancelListener() {
                        @Override
                        public boolean onConfirm(Object userData) {
                            connectNet(ssid, pwd);
                            return true;
                        }

                        @Override
                        public boolean onCancel(Object userData) {
                            // Declining shows a failure toast and sends no request; the add-wifi
                            // dialog stays open.
                            ToastUtil.showToast(context, context.getString(R.string.ty_net_pool_swich_net_fail_toast));
                            return true;
                        }
                    });
        } else {
            connectNet(ssid, pwd);
        }
    }

    /**
     * Builds a hash from the device's local key, the SSID and the password, then looks for an
     * equal hash in `backupList`. The same SSID with a different password gives a different
     * digest, so no match is found and `connectNet` treats it as a new network.
     */
    private String findBackupHash(String ssid, String pwd) {
        if (dev == null) {
            return null;
        }
        // Any change to the order or text of these three inputs changes the digest, and then no
        // saved entry would match.
        String hash = SHA256Util.getBase64Hash(dev.getLocalKey() + ssid + pwd);
        for (BackupWifiBean data: backupList) {
            if (TextUtils.equals(data.hash, hash)) {
                return hash;
            }
        }
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        handler.removeCallbacks(runnable);
        context = null;
        deviceNetListView = null;
        wifiBackupManager.onDestroy();
        // Both managers from the constructor are released here.
        wifiSwitchManager.onDestroy();
    }

    /**
     * Reads the phone's connected SSID. It returns null for no connection, an empty name or the
     * placeholder values checked below.
     */
    private String getConnectWifiSsid() {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            // Throws `AssertionError` when the system returns no wifi service.
            throw new AssertionError();
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        if (wifiInfo != null) {
            String ssid = wifiInfo.getSSID();
            if (!TextUtils.isEmpty(ssid)) {
                // strip the surrounding quotes the system adds to the SSID
                if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                    // For example, "\"Home\"" becomes "Home"; names without both quotes are kept
                    // as they are.
                    ssid = ssid.substring(1, ssid.length() - 1);
                }
                if (!TextUtils.isEmpty(ssid)) {
                    // Compared in lower case, so any capitalization of these placeholders is
                    // treated as unknown and returns null.
                    if (ssid.toLowerCase().equals("<unknown ssid>") || ssid.toLowerCase().equals("0x")) {
                        return null;
                    } else {
                        return ssid;
                    }
                }
            }
        }
        return null;
    }
}
