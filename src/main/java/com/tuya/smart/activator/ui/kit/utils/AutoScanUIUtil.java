/*
 * Drives the screens that follow an automatic device scan: deciding whether found devices need a
 * gateway, showing dialogs to pick, skip or add one, and routing to the configuration page.
 * jumpToConfigPage is the usual entry: it reports the device count, asks DataFetchManager for a
 * state code, and goes either straight to openConfigPage or through diapatchGateWayView and its
 * dialogs. openConfigPage looks up a stored Wi-Fi password for the current SSID, settles the
 * gateway id, tells the AutoScanViewModel to stop scanning and hands off to OpenBlueConfigPage,
 * which routes to "blueScan". The model's curGateWayId LiveData is the shared state: it is read to
 * skip gateway selection, set by the chooser, and cleared with an empty string. The class also
 * opens the system location, app and Wi-Fi settings screens and two web pages whose URLs are
 * fetched first.
 */
package com.tuya.smart.activator.ui.kit.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import com.tuya.smart.activator.core.api.bean.TyActivatorScanDeviceBean;
import com.tuya.smart.activator.extra.bean.CategoryLevelThirdBean;
import com.tuya.smart.activator.guide.api.TyGuideDeviceService;
import com.tuya.smart.activator.relation.api.callback.IDataCallBack;
import com.tuya.smart.activator.ui.body.api.TyActivatorUiBodyManager;
import com.tuya.smart.activator.ui.kit.R;
import com.tuya.smart.activator.ui.kit.analysis.TyActivatorEventPointsUploadKit;
import com.tuya.smart.activator.ui.kit.bean.DeviceGatewayBean;
import com.tuya.smart.activator.ui.kit.data.dataFetch.DataFetchManager;
import com.tuya.smart.activator.ui.kit.data.model.AutoScanViewModel;
import com.tuya.smart.activator.ui.kit.dialog.BottomChooseGatewayDialog;
import com.tuya.smart.activator.ui.kit.inter.IUrlResponse;
import com.tuya.smart.activator.ui.kit.utils.wifiutil.Wifi;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.sec.storage.TYSecurityPreferenceGlobalUtil;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AutoScanUIUtil {
    private final String TAG = "AutoScanUIUtil";
    /**
     * Created lazily by getInstance; volatile makes a fully built instance visible to threads that
     * read it outside the lock.
     */
    public volatile static AutoScanUIUtil mInstance = null;
    public static boolean hasRequestLocation = false;

    /**
     * Double-checked locking: the second null check inside the lock stops two threads that both
     * saw null from each creating an instance.
     */
    public static AutoScanUIUtil getInstance() {
        if (mInstance == null) {
            synchronized (AutoScanUIUtil.class) {
                if (mInstance == null) {
                    mInstance = new AutoScanUIUtil();
                }
            }
        }
        return mInstance;
    }

    /**
     * The URL is fetched asynchronously, and the page opens only inside the callback.
     */
    public void openWebExplainPage(final Context mContext) {
        DataFetchManager.getWebExplainUrl(new IUrlResponse() {
            @Override
            public void onResponse(String code, String error, String href) {
                // Only the code "0" counts as success; any other code shows the returned error
                // text as a toast.
                if (code.equals("0")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("Uri", href);
                    bundle.putString("transition_type", "bottom_to_top");
                    bundle.putString("Title", mContext.getString(R.string.feedback_faq));
                    // This key is given a string resource id (an int), not text.
                    bundle.putInt("bottom_to_top", R.string.complete_submit);
                    bundle.putBoolean("enableLeftArea", false);
                    UrlRouter.execute(UrlRouter.makeBuilder(mContext, "tuyaweb", bundle));
                } else {
                    ToastUtil.showToast(mContext, error);
                }
            }
        });

    }

    /**
     * On success the fetched href goes to UrlUtil.gotoHelpUrl with an empty third argument.
     */
    public void openWebHelpPage(final Context mContext) {
        DataFetchManager.getWebHelpUrl(new IUrlResponse() {
            @Override
            public void onResponse(String code, String error, String href) {
                if (code.equals("0")) {
                    UrlUtil.gotoHelpUrl(mContext, href, "");
                } else {
                    ToastUtil.showToast(mContext, error);
                }
            }
        });

    }


    /**
     * isShowOpen true shows the open-location tip and its confirm opens the system location
     * settings; false shows the permission tip and its confirm opens this app's details page. In
     * both cases cancel finishes the activity.
     */
    public void showOpenLocation(final Activity act, final boolean isShowOpen) {
        if (act == null) {
            return;
        }
        String tip = act.getString(R.string.open_gps_tip);
        if (!isShowOpen) {
            tip = act.getString(R.string.permission_gps_tip);
        }
        FamilyDialogUtils.showConfirmAndCancelDialog(act,
                act.getString(R.string.ty_simple_confirm_title),
                tip,
                act.getString(R.string.setup),
                act.getString(R.string.ty_cancel),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        // Exceptions from starting the settings screen, such as no activity
                        // handling the intent, are swallowed so the click cannot crash the dialog.
                        try {
                            if (isShowOpen) {
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                act.startActivity(intent);
                            } else {
                                openSetting(act);
                            }
                        } catch (Exception ex) {
                        }
                    }

                    @Override
                    public void onCancelClick() {
                        if (null != act) {
                            act.finish();
                        }
                    }
                });
    }


    public void openSetting(Activity act) {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            // A "package:" URI carrying this app's package name makes the details screen open for
            // this app.
            Uri uri = Uri.fromParts("package", act.getApplicationContext().getPackageName(), null);
            intent.setData(uri);
            act.startActivity(intent);

        } catch (Exception e) {
            L.e(TAG, "open setting exception" + e.toString());
        }
    }

    public void openWifiSetting(Activity act) {
        try {
            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            act.startActivity(intent);
        } catch (Exception e) {
            L.e(TAG, "open wifi setting exception" + e.toString());
        }
    }

    /**
     * A null or empty list does nothing. State 2 dispatches with allZigbeeSub true, state 1 with
     * false (both with isGoActivate true), and any other value goes straight to openConfigPage
     * with an empty gwId, so the model's gateway is used.
     */
    public void jumpToConfigPage(final Activity act, final AutoScanViewModel model, final List<TyActivatorScanDeviceBean> beans) {
        if (null == beans || beans.size() <= 0) {
            return;
        }
        // The count is uploaded before any branching, so it is reported even if a later dialog is
        // cancelled.
        uploadDeviceNum(beans.size());
        int state = DataFetchManager.getZigebeeState(beans);
        if (state == 2) {
            diapatchGateWayView(act, model, true, true, beans);
        } else if (state == 1) {
            diapatchGateWayView(act, model, false, true, beans);
        } else {
            openConfigPage(act, model, beans, "");
        }
    }


    // 发现设备数量
    private void uploadDeviceNum(int deviceNum) {
        // Sent under the key "searchedDevice" with the fixed event id below; for 3 beans the map
        // is {searchedDevice=3}.
        Map<String, Object> deviceNumMap = new HashMap<>();
        deviceNumMap.put("searchedDevice", deviceNum);
        TyActivatorEventPointsUploadKit.getInstance().eventUpload("ty_pl4g5z8uohwubvw2vuo57hcskc8h6ffq", deviceNumMap);
    }

    /**
     * A non-empty gwId overrides the model's current gateway; an empty one falls back to the model
     * value, which may itself be empty and is then left out of the bundle.
     */
    public void openConfigPage(Activity act, AutoScanViewModel model,
                               List<TyActivatorScanDeviceBean> beans,
                               String gwId) {
        if (beans == null || beans.size() <= 0) {
            L.w(TAG, "openConfigPage exception beans null!!!!");
            return;
        }
        try {
            // Password keys are the prefix plus the SSID, e.g. SSID "Home" gives
            // "TY_AUTOSCAN_WIFI_PASSWD" + "Home" first.
            String ssid = Wifi.INSTANCE.getCurrentSsid();
            //load autoscan pwd
            String pwd = TYSecurityPreferenceGlobalUtil.getString("TY_AUTOSCAN_WIFI_PASSWD" + ssid);
            //本地会留存常用wifi,这里再取一下
            if (TextUtils.isEmpty(pwd)) {
                pwd = TYSecurityPreferenceGlobalUtil.getString("TY_WIFI_PASSWD" + ssid);
            }
            String gatewayId;
            if (!TextUtils.isEmpty(gwId)) {
                gatewayId = gwId;
            } else {
                gatewayId = model.getCurGateWayId().getValue();
            }
            // Scanning is asked to stop before routing; postValue delivers the value to observers
            // later on the main thread.
            model.getIsNeedStopScan().postValue(true);
            OpenBlueConfigPage(act, ssid, pwd, gatewayId, beans, false);
            // The "auto" entry type is recorded only when everything above ran without throwing.
            TyActivatorEventPointsUploadKit.getInstance().eventEntryTypeUpload("auto");
        } catch (Exception e) {
            L.w(TAG, "openConfigPage exception" + e.toString());
        }
    }

    /**
     * Empty or null strings are left out of the bundle entirely, so the target sees them as
     * absent; keep_scan_continue is always written, and openConfigPage always passes false.
     */
    public void OpenBlueConfigPage(Activity act, String ssid, String password, String gatewayId, List<TyActivatorScanDeviceBean> beans, boolean keepscan) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(password)) {
            bundle.putString("password", password);
        }

        if (!TextUtils.isEmpty(ssid)) {
            bundle.putString("ssid", ssid);
        }

        if (!TextUtils.isEmpty(gatewayId)) {
            bundle.putString("flagGatewayId", gatewayId);
        }
        bundle.putBoolean("keep_scan_continue", keepscan);
        try {
            // The cast fails for a List implementation that is not Serializable; that, like a
            // routing error, is caught and only logged.
            bundle.putSerializable("flagDeviceList", (Serializable) beans);
            UrlRouter.execute(UrlRouter.makeBuilder(act, "blueScan", bundle));
        } catch (Exception e) {
            L.w(TAG, "UrlRouter exception" + e.toString());
        }
    }

    //如果当前搜索到的设备包含zigbee子设备
    private void diapatchGateWayView(Activity act, AutoScanViewModel model,
                                     boolean allZigbeeSub, boolean isGoActivate,
                                     final List<TyActivatorScanDeviceBean> beans) {

        // An already chosen gateway in the model skips all gateway dialogs; the empty gwId makes
        // openConfigPage read that same model value.
        String curGwId = model.getCurGateWayId().getValue();
        if (!TextUtils.isEmpty(curGwId)) {
            openConfigPage(act, model, beans, "");
            return;
        }

        int retListSize = DataFetchManager.getCurrentGatewayList().size();
        if (retListSize <= 0) {
            if (((allZigbeeSub))) {
                // 如果当前没有网关并且都是zigbee子设备，则引导添加网关
                showAddGateWayView(act);
            } else {
                // 当前设备列表中无法找到适合的网关，则添加非子设备
                showSkipGateWayDialog(act, model, beans);
            }
        } else {
            // Exactly one gateway that is online is used directly; several gateways, or a single
            // offline one, go to the chooser with isOverLimit false.
            if (retListSize == 1 && DataFetchManager.getCurrentGatewayList().get(0).isOnline()) {
                openConfigPage(act, model, beans, DataFetchManager.getCurrentGatewayList().get(0).getDevId());
            } else {
                showChooseGateWayDialog(act, model, DataFetchManager.getCurrentGatewayList(), allZigbeeSub, isGoActivate, beans, false);
            }
        }
    }

    /**
     * 当前搜索到的设备没有网关，显示略过网关的弹窗
     */
    public void showSkipGateWayDialog(final Activity act, final AutoScanViewModel model, final List<TyActivatorScanDeviceBean> beans) {
        // Confirm continues with only the non-Zigbee beans; if that filtered list is empty,
        // openConfigPage logs and returns. Cancel does nothing.
        FamilyDialogUtils.showConfirmAndCancelDialog(act, act.getString(R.string.ty_activator_not_only_zigbeesub_dialog_tip),
                null, new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        List<TyActivatorScanDeviceBean> noZigbeeBeans = DataFetchManager.getNoZigbeeBeans(beans);
                        openConfigPage(act, model, noZigbeeBeans, "");
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
    }

    /**
     * 弹出选择网关弹窗。
     *
     * @param isGoActivate   true: 选择完网关进入配网页面; false: 选择完网关赋值model里的curGateWayId
     * @param isOverLimit    当前网关的子设备达到上限
     */
    public void showChooseGateWayDialog(final Context context, final AutoScanViewModel model, List<DeviceGatewayBean> gatewayList,
                                        boolean isAllZigbeeSub, final boolean isGoActivate,
                                        final List<TyActivatorScanDeviceBean> beans, final boolean isOverLimit) {
        // With isGoActivate true the context must be an Activity, because the choose and skip
        // handlers cast it to open the configuration page.
        final BottomChooseGatewayDialog chooseGatewayDialog = new BottomChooseGatewayDialog(context, gatewayList, isAllZigbeeSub);
        chooseGatewayDialog.setGatewayChooseListener(new BottomChooseGatewayDialog.GatewayChooseListener() {
            @Override
            public void onGatewayChoose(String gatewayId, String gatewayName) {
                // In activation mode the chosen id is passed straight to openConfigPage; otherwise
                // it is only stored in the model, and only when Zigbee scan is supported.
                if (isGoActivate) {
                    // 此时是jumpToConfigPage逻辑，用户已经设置过需要配网的设备，此时不能再设置setCurGwId了，直接调用openConfigPage
                    openConfigPage((Activity) context, model, beans, gatewayId);
                } else {
                    if (ActivatorStateFromConstant.INSTANCE.isSupportZigbeeScan()) {
                        if (model != null) {
                            model.getCurGateWayId().postValue(gatewayId);
                        }
                    }
                }
                chooseGatewayDialog.dismiss();

            }

            @Override
            public void onCancel() {
                // Cancel clears the model's gateway only for the over-limit case; otherwise the
                // earlier selection stays.
                if (isOverLimit && model != null) {
                    if (ActivatorStateFromConstant.INSTANCE.isSupportZigbeeScan()) {
                        model.getCurGateWayId().postValue("");
                    }
                }
                chooseGatewayDialog.dismiss();
            }

            @Override
            public void onSkip() {
                // Skip in activation mode continues with non-Zigbee devices and no gateway;
                // otherwise it just closes the dialog.
                if (isGoActivate) {
                    openConfigPage((Activity) context, model, DataFetchManager.getNoZigbeeBeans(beans), "");
                } else {
                    chooseGatewayDialog.dismiss();
                }
            }
        });
        chooseGatewayDialog.show();
    }

    /**
     * 子设备数量达到网关上限后，提示用户
     */
    public void showGwSubOverLimitNoChoice(Context context, final AutoScanViewModel model) {
        // A null context shows nothing. model must be non-null, since both buttons post an empty
        // gateway id to it when Zigbee scan is supported.
        if (null == context) {
            return;
        }
        FamilyDialogUtils.showConfirmDialog(context, "",
                context.getString(R.string.current_sub_devices_over_the_limit),
                context.getString(R.string.got_it),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        if (ActivatorStateFromConstant.INSTANCE.isSupportZigbeeScan()) {
                            model.getCurGateWayId().postValue("");
                        }
                    }

                    @Override
                    public void onCancelClick() {
                        if (ActivatorStateFromConstant.INSTANCE.isSupportZigbeeScan()) {
                            model.getCurGateWayId().postValue("");
                        }
                    }
                });
    }

    /**
     * Cancel clears the model's gateway; confirm reopens the chooser in selection mode instead of
     * activating.
     */
    public void showGwSubOverLimit(final Context context, final AutoScanViewModel model, final List<DeviceGatewayBean> gatewayList) {
        if (null == context) {
            return;
        }
        FamilyDialogUtils.showConfirmAndCancelDialog(context,
                context.getString(R.string.ty_activator_zigbee_over_limit_title),
                context.getString(R.string.ty_activator_zigbee_over_limit_message),
                context.getString(R.string.ty_activator_zigbee_over_limit_confirm),
                context.getString(R.string.ty_cancel),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        // 显示网关选择弹窗
                        showChooseGateWayDialog(context, model, gatewayList, true, false, null, true);
                    }

                    @Override
                    public void onCancelClick() {
                        if (ActivatorStateFromConstant.INSTANCE.isSupportZigbeeScan()) {
                            model.getCurGateWayId().postValue("");
                        }
                    }
                });
    }


    /**
     * 添加网关
     */
    public void showAddGateWayView(final Activity act) {
        // Both cached gateway entries lead to the two-option dialog and one leads to the single
        // dialog; with neither, nothing is shown. An error shows the single dialog with null,
        // whose confirm does nothing.
        DataFetchManager.getGateWayConfigData(new IDataCallBack() {
            @Override
            public void onSuccess(Object result) {
                // The success result is assumed to be a TyGuideDeviceService; any other type
                // throws ClassCastException in the callback.
                TyGuideDeviceService mService = (TyGuideDeviceService) result;
                CategoryLevelThirdBean mCableBean = mService.getCacheCableGatewayData();
                CategoryLevelThirdBean mWifiBean = mService.getCacheWifiGatewayData();
                if (mCableBean != null && mWifiBean != null) {
                    ShowAddGateWayChooseDialog(act, mCableBean, mWifiBean);
                } else if (mCableBean != null || mWifiBean != null) {
                    ShowAddGateWayDialog(act, mCableBean != null ? mCableBean : mWifiBean);
                }
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                ShowAddGateWayDialog(act, null);
            }
        });
    }

    public void ShowAddGateWayDialog(final Activity act, final CategoryLevelThirdBean dataWrapper) {
        FamilyDialogUtils.showConfirmAndCancelDialog(act, act.getString(R.string.no_activated_gateway),
                act.getString(R.string.no_activated_gateway_content),
                act.getString(R.string.ty_config),
                act.getString(R.string.ty_cancel),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        // A null entry, as passed from the error path, makes confirm only close
                        // the dialog.
                        if (dataWrapper == null) {
                            return;
                        }
                        TyActivatorUiBodyManager.INSTANCE.launch(act, dataWrapper, null, false, -1);

                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
    }

    public void ShowAddGateWayChooseDialog(final Activity act, final CategoryLevelThirdBean mCableBean, final CategoryLevelThirdBean mWifiBean) {

        FamilyDialogUtils.showChooseDialog(act, act.getString(R.string.no_activated_gateway),
                act.getString(R.string.no_activated_gateway_content),
                new String[]{act.getString(R.string.ty_activator_config_cable_gateway),
                        act.getString(R.string.ty_activator_config_wifi_gateway)
                },
                false,
                new FamilyDialogUtils.SingleChooseListener() {
                    @Override
                    public void onChoose(int index) {
                        // Indexes match the order of the option array: 0 is the cable gateway, 1
                        // the Wi-Fi gateway; any other index is ignored.
                        switch (index) {
                            case 0:
                                TyActivatorUiBodyManager.INSTANCE.launch(act, mCableBean, null, false, -1);
                                break;
                            case 1:
                                TyActivatorUiBodyManager.INSTANCE.launch(act, mWifiBean, null, false, -1);
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
    }
}
