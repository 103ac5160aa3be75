/*
 * Turns scanned QR-code results into device pairing actions. A scan action name and its JSON data
 * are parsed, then routed to one of several flows: a category confirmation popup, a QR-code
 * activator page or event, an NB or GPRS bind call, or a virtual-device bind. The bind flows share
 * one pattern: a relation-kit call returns a device id, the device is queried again, and
 * notifyRefreshHome closes the pairing pages, reports the activation, and then either opens the
 * panel or posts a panel event. The lazily created singleton holds the guide service found at
 * construction, which caches gateway choices and looks up re-activation guides for existing
 * devices.
 */
package com.tuya.smart.activator.entrance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.activator.config.api.TuyaDeviceActivatorImpl;
import com.tuya.smart.activator.core.api.TyActivatorDeviceCoreKit;
import com.tuya.smart.activator.device.list.business.ConfigBusiness;
import com.tuya.smart.activator.device.list.contract.presenter.DeviceTypePresenter;
import com.tuya.smart.activator.entrance.activity.ActivatorEntranceActivity;
import com.tuya.smart.activator.entrance.bean.ScanActionDataBean;
import com.tuya.smart.activator.extra.bean.CategoryLevelThirdBean;
import com.tuya.smart.activator.guide.api.TyGuideDeviceService;
import com.tuya.smart.activator.guide.api.callback.IResultResponse;
import com.tuya.smart.activator.guide.api.constant.ConfigModeEnum;
import com.tuya.smart.activator.relation.api.TyActivatorRelationKit;
import com.tuya.smart.activator.result.api.TyActivatorResultManager;
import com.tuya.smart.activator.ui.body.api.TyActivatorUiBodyManager;
import com.tuya.smart.activator.ui.kit.eventbus.sender.TuyaConfigEventSender;
import com.tuya.smart.activator.ui.kit.utils.ViewUtilKt;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.bean.scan.ScanBean;
import com.syteno.stencil.event.type.DevControlPanelEventModel;
import com.syteno.stencil.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 *  产品配网入口管理类
 *  产品UI包路由跳转处理类
 */

public class TuyaConfigManagerImpl {
    /**
     * Log tag used only by the re-activation guide methods.
     */
    private final String TAG = "TuyaEntrance";

    /**
     * These sourceFrom values mark a caller whose pairing page is already open. With them the
     * QR-code and NB paths either do nothing or only send a scan event instead of opening or
     * binding.
     */
    public static final String SOURCE_FROM_DEVICE_GPRS = "gprs";
    public static final String SOURCE_FROM_DEVICE_QRCODE = "qrcode";
    public static final String SOURCE_FROM_DEVICE_NB = "nb_iot";

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static TuyaConfigManagerImpl mTuyaConfigManagerImpl;
    /**
     * May be null when no service is registered under the interface name, so every use checks it
     * first.
     */
    private TyGuideDeviceService tyGuideDeviceServiceImpl;


    /**
     * Bundle keys for the scanned uuid and the config mode. startQRCodeDeviceBind acts only when
     * the uuid key holds a non-empty string.
     */
    public static final String QRCODE_BUNDLE_CONFIG_UUID = "extra_device_qrcode_uuid";
    public static final String QRCODE_BUNDLE_CONFIG_MODE = "config_mode";
    /**
     * Compared with the configInfo extra; only the exact string "true" stores the universal-panel
     * flag as true.
     */
    private static final String IS_UNIVERSAL_PANEL = "true";

    public static TuyaConfigManagerImpl getInstance() {
        if (mTuyaConfigManagerImpl == null) {
            mTuyaConfigManagerImpl = new TuyaConfigManagerImpl();
        }
        return mTuyaConfigManagerImpl;
    }

    /**
     * The service lookup runs once here, so a service registered later is not seen by this
     * instance.
     */
    private TuyaConfigManagerImpl() {
        tyGuideDeviceServiceImpl = MicroServiceManager.getInstance().findServiceByInterface(TyGuideDeviceService.class.getName());
    }

    /**
     * actionData is parsed with fastjson and the method returns silently if that yields null.
     * Unknown action names do nothing. Every branch except device_net_conn casts context to
     * Activity, so those callers must pass one.
     */
    public void parseScannedData(final Context context, String actionName, String actionData, String sourceFrom) {
        ScanActionDataBean scanActionDataBean = JSONObject.parseObject(actionData, ScanActionDataBean.class);
        if (scanActionDataBean == null) {
            return;
        }
        // The activity is kept open here because the confirmation popup is shown on its window.
        if (TextUtils.equals(actionName, "device_net_conn")) {
            parseDeviceCategoryData(context, scanActionDataBean);
        } else if (TextUtils.equals(actionName, "device_net_conn_multi_ver")) {
            //二维码、无id配网
            String uuid =  scanActionDataBean.getUuid();
            // If the uuid is empty the bind step does nothing, but the scan activity is still
            // finished below.
            startQRCodeDeviceBind((Activity)context, uuid, sourceFrom);
            //扫码必须要关闭当前扫描页面
            ((Activity) context).finish();
        } else if (TextUtils.equals(actionName, "device_net_conn_bind_nb")) {
            // The NB flow takes the bean's id field as its bind token.
            String token = scanActionDataBean.getId();
            startNBConfig((Activity)context, token, sourceFrom);
            ((Activity)context).finish();
        } else if (TextUtils.equals(actionName, "device_net_conn_virtual")) {
            String token = scanActionDataBean.getToken();
            String productId = scanActionDataBean.getProductId();
            Bundle bundle = new Bundle();
            bundle.putString("productId", productId);
            bundle.putString("token", token);
            // No configInfo is put in the bundle, so the universal-panel flag for this device is
            // stored as false. addVirtualDev finishes the activity itself.
            addVirtualDev(context, bundle);
        } else if (TextUtils.equals(actionName, "device_net_conn_bind_blue")) {
            //二维码、无id配网
            String uuid =  scanActionDataBean.getUuid();
            Bundle bundle = new Bundle();
            bundle.putString(QRCODE_BUNDLE_CONFIG_UUID, uuid);
            bundle.putSerializable(QRCODE_BUNDLE_CONFIG_MODE, ConfigModeEnum.BT_QRCODE);
            // This calls the bundle overload directly so the BT_QRCODE mode travels with the uuid.
            startQRCodeDeviceBind((Activity)context, sourceFrom, bundle);
            ((Activity)context).finish();
        }
    }

    /**
     * A null bundle, used when bindData is empty, makes the next overload do nothing.
     */
    private void startQRCodeDeviceBind(Activity activity, String bindData, String sourceFrom) {
        Bundle bundle = null;
        if (!TextUtils.isEmpty(bindData)) {
            bundle = new Bundle();
            bundle.putString(QRCODE_BUNDLE_CONFIG_UUID, bindData);
        }

        startQRCodeDeviceBind(activity, sourceFrom, bundle);
    }

    /**
     * Routing by sourceFrom: nb_iot or gprs do nothing; qrcode sends the uuid as a scan event; any
     * other value, including null, opens the QR-code activator page with the whole bundle. Only
     * that last path therefore delivers the config mode extra.
     */
    private void startQRCodeDeviceBind(Activity activity, String sourceFrom, Bundle bundle) {
        if (bundle != null &&  !TextUtils.isEmpty(bundle.getString(QRCODE_BUNDLE_CONFIG_UUID))) {
            if (TextUtils.equals(sourceFrom, SOURCE_FROM_DEVICE_NB) || TextUtils.equals(sourceFrom, SOURCE_FROM_DEVICE_GPRS)) {
                //activity comming directly

            } else if (TextUtils.equals(sourceFrom, SOURCE_FROM_DEVICE_QRCODE)) {
                //activity is already created
                TuyaConfigEventSender.sendQRCodeScanConfigEvent(bundle.getString(QRCODE_BUNDLE_CONFIG_UUID));
            } else {
                TyActivatorUiBodyManager.INSTANCE.openQRCodeActivatorPage(activity, bundle);
            }
        }
    }

    /**
     * Reads productId, token and configInfo from the bundle and starts an asynchronous bind. The
     * activity is finished right after the call starts, before any result arrives, so results are
     * shown through the application context.
     */
    public void addVirtualDev(final Context context, final Bundle bundle) {
        String productId = bundle.getString("productId");
        String token = bundle.getString("token");
        final String configInfo = bundle.getString("configInfo");
        TyActivatorRelationKit.INSTANCE.getRelation().bindVirtualDevice(productId, token, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, String result, String apiName) {
                // Uses the application context because the calling activity has already been
                // finished.
                ToastUtil.shortToast(TuyaSdk.getApplication(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, String devId, String apiName) {
                // The boolean is stored under the fixed prefix followed by the new device id,
                // before the device is queried.
                PreferencesUtil.set("tyrct_universal_panel" + devId, TextUtils.equals(configInfo, IS_UNIVERSAL_PANEL));

                // The device is queried before the home refresh. Passing the original bundle makes
                // notifyRefreshHome post a panel event carrying these extras instead of opening
                // the panel directly.
                TyActivatorDeviceCoreKit.INSTANCE.getDataInstance().queryDev(devId, new ITuyaDataCallback<DeviceBean>() {
                    @Override
                    public void onSuccess(DeviceBean result) {
                        notifyRefreshHome(result.getDevId(), bundle);
                    }

                    @Override
                    public void onError(String code, String error) {
                        ToastUtil.shortToast(TuyaSdk.getApplication(), error);
                    }
                });
            }
        });
        // Runs immediately after the bind request, not in its callbacks.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * Without product scheme data nothing is shown and the scan activity stays open.
     */
    private void parseDeviceCategoryData(Context context, ScanActionDataBean scanActionDataBean) {
        if (scanActionDataBean == null) {
            return;
        }
        CategoryLevelThirdBean validThirdlyBean = scanActionDataBean.getProductSchemeData();
        if (validThirdlyBean == null) {
            return;
        }
        CategoryLevelThirdBean cableGateway = null;
        CategoryLevelThirdBean wifiGateway = null;
        // Each entry is classed by the link mode of its first link-mode item: WN counts as the
        // cable gateway, anything else as the Wi-Fi gateway. A later entry of the same kind
        // overwrites an earlier one, so the last one wins.
        if (scanActionDataBean.getWgList() != null) {
            for (CategoryLevelThirdBean categoryLevelThirdBean : scanActionDataBean.getWgList()) {
                if (categoryLevelThirdBean.getLinkModes().get(0).getLinkMode() == com.tuya.smart.activator.device.list.constant.ConfigModeEnum.WN.getType()) {
                    cableGateway = categoryLevelThirdBean;
                } else {
                    wifiGateway = categoryLevelThirdBean;
                }
            }
            // Both values are cached, even when null, but only when a gateway list was present.
            if (tyGuideDeviceServiceImpl != null) {
                tyGuideDeviceServiceImpl.setCacheCableGatewayData(cableGateway);
                tyGuideDeviceServiceImpl.setCacheWifiGatewayData(wifiGateway);
            }
        }
        showConfirmPopWindow(context, validThirdlyBean, cableGateway, wifiGateway);
    }

    /**
     * Shows a centered confirmation popup for the scanned product over a dimmed window. Close
     * finishes the activity; confirm moves on to the tip page with the chosen gateways.
     */
    private void showConfirmPopWindow(final Context context, final CategoryLevelThirdBean validThirdlyBean, final CategoryLevelThirdBean cableGateway, final CategoryLevelThirdBean wifiGateway) {
        int width = 0;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        LayoutInflater inflater = LayoutInflater.from(context);
        View parentView = inflater.inflate(R.layout.config_prepare_confirm_layout, null);
        final PopupWindow popWindow = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setContentView(parentView);
        // The width is the display width minus 60 px; for example, 1080 px gives 1020 px.
        popWindow.setWidth(width - 60);
        popWindow.setTouchable(true);
        // Color 0 gives a transparent background behind the popup layout.
        popWindow.setBackgroundDrawable(new ColorDrawable(0));
        popWindow.setAnimationStyle(R.style.style_pop_animation);
        final Window window = ((Activity) context).getWindow();
        // With no window there is nothing to anchor the popup to, so the scan activity is closed
        // instead.
        if (window == null) {
            ((Activity) context).finish();
            return;
        }
        popWindow.showAtLocation(window.getDecorView(), Gravity.CENTER, 0, 0);
        // The dim is applied here and cleared in the dismiss listener, so each close path must go
        // through dismiss to remove it.
        ViewUtilKt.applyDim((ViewGroup) window.getDecorView(), 0.5f);

        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ViewUtilKt.clearDim((ViewGroup) window.getDecorView());
            }
        });

        // Touches on the popup content are consumed while it is showing.
        parentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return popWindow.isShowing();
            }
        });

        TextView nameText = (TextView) parentView.findViewById(R.id.tv_device_name_view);
        nameText.setText(validThirdlyBean.getName());
        SimpleDraweeView imageView = (SimpleDraweeView) parentView.findViewById(R.id.device_icon_view);
        GenericDraweeHierarchy hierarchy = imageView.getHierarchy();
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        // An empty icon string leaves the image view without an image.
        if (!TextUtils.isEmpty(validThirdlyBean.getIcon())) {
            Uri bannerUri = Uri.parse(validThirdlyBean.getIcon());
            imageView.setImageURI(bannerUri);
        }

        parentView.findViewById(R.id.iv_prepare_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs first so the dim is cleared before the activity closes.
                popWindow.dismiss();
                ((Activity) context).finish();
            }
        });
        parentView.findViewById(R.id.confirm_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity stays open here; only the popup goes away before the tip page
                // starts, and no gateway id is passed.
                popWindow.dismiss();
                DeviceTypePresenter.gotoTipActivity(context, validThirdlyBean, cableGateway, wifiGateway, null, true);
            }
        });
    }

    /**
     * sourceFrom values gprs or qrcode do nothing, and nb_iot only sends a non-empty token as a
     * scan event. Any other value, including the null passed by parseScanResult, binds the NB
     * device on the server with the token as given and then shows the result page.
     */
    private void startNBConfig(final Activity activity, String token, String sourceFrom) {
        if (TextUtils.equals(sourceFrom, SOURCE_FROM_DEVICE_GPRS)
                || TextUtils.equals(sourceFrom, SOURCE_FROM_DEVICE_QRCODE)) {

        } else if (TextUtils.equals(sourceFrom, SOURCE_FROM_DEVICE_NB)){
            if (!TextUtils.isEmpty(token)) {
                TuyaConfigEventSender.sendQRCodeScanConfigEvent(token);
            }
        } else {
            TyActivatorRelationKit.INSTANCE.getRelation().bindNBDevice(token, new Business.ResultListener<DeviceBean>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, DeviceBean e, String s) {
                    // The toast uses the activity here, unlike the virtual and GPRS flows.
                    ToastUtil.shortToast(activity, bizResponse.getErrorMsg());
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, DeviceBean devBean, String s) {
                    dealActivatorResult(activity, devBean.getDevId());
                }
            });
        }

    }


    /**
     * Queries the bound device, places it alone in the first list given to the result manager with
     * an empty second list, then opens the result page from the given activity.
     */
    private void dealActivatorResult(final Activity activity, String devId) {
        TyActivatorDeviceCoreKit.INSTANCE.getDataInstance().queryDev(devId, new ITuyaDataCallback<DeviceBean>() {
            @Override
            public void onSuccess(final DeviceBean result) {
                List<DeviceBean> retryDevList = new ArrayList<>();
                retryDevList.add(result);
                TyActivatorResultManager.INSTANCE.setDeviceList(retryDevList, new ArrayList<>());
                TyActivatorResultManager.INSTANCE.actionStartPage(activity, 0, false);
            }

            @Override
            public void onError(String code, String error) {
                ToastUtil.shortToast(TuyaSdk.getApplication(), error);
            }
        });
    }

    /**
     *   二维码结果解析
     * @param context
     * @param result
     */
    public void parseScanResult(final Context context, String result) {
        // Empty results are ignored without any message.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        ConfigBusiness mConfigBusiness = new ConfigBusiness();
        // Parsing is handed to ConfigBusiness. On success only the NB action is handled; every
        // other action name is ignored.
        mConfigBusiness.parseScanResult(result, new Business.ResultListener<ScanBean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ScanBean scanBean, String s) {
                ToastUtil.shortToast(context, bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ScanBean scanBean, String s) {
                if (scanBean == null || TextUtils.isEmpty(scanBean.getActionName())) {
                    return;
                }
                if (scanBean.getActionName().equals("device_net_conn_bind_nb")) { //NB
                    try {
                        // actionData is converted to a JSON string and parsed again to turn it
                        // into the typed bean. Any exception in this step is swallowed.
                        ScanActionDataBean scanActionDataBean = JSONObject.parseObject(JSONObject.toJSONString(scanBean.getActionData()), ScanActionDataBean.class);
                        if (scanActionDataBean != null) {
                            if (context instanceof Activity) {
                                // A null sourceFrom forces the server bind branch of
                                // startNBConfig.
                                startNBConfig((Activity)context, scanActionDataBean.getId(), null);
                            }
                        }
                    }catch (Exception e){

                    }
                }
            }
        });
    }

    /**
     *  zigbee 子配页面
     * @param mContext
     * @param pid
     * @param gwId
     */
    public void gotoGatewaySubConfigActivity(final Context mContext, String pid, final String gwId){
        // An empty pid returns before the loading indicator is shown.
        if(TextUtils.isEmpty(pid)){
           return;
        }
        // Both callbacks hide this indicator, whether the request succeeds or fails.
        ProgressUtil.showLoading(mContext, R.string.loading);
        ConfigBusiness configBusiness = new ConfigBusiness();
        configBusiness.requestCategoryLevel1ByPid(pid, new Business.ResultListener<ArrayList<CategoryLevelThirdBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<CategoryLevelThirdBean> data, String s) {
                if (ProgressUtil.isShowLoading()) {
                    ProgressUtil.hideLoading();
                }
                ToastUtil.shortToast(mContext, bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<CategoryLevelThirdBean> datas, String s) {
                if (ProgressUtil.isShowLoading()) {
                    ProgressUtil.hideLoading();
                }
                // Only the first returned category is used. Null, empty or null-first lists close
                // the loading indicator without opening anything.
                if(null != datas && !datas.isEmpty() && null != datas.get(0)) {
                    TyActivatorUiBodyManager.INSTANCE.launch(mContext, datas.get(0), gwId, false, -1);
                }
            }
        });
    }
    /**
     *   扫码绑定 GPRS 设备
     * @param mContext
     * @param bindData
     * @param devId
     */
    public void addDevice(final Context mContext, String bindData, String devId) {
        // devId wins when non-empty; otherwise bindData is used for both arguments. For example,
        // bindData "X" with an empty devId sends "X" twice.
        String devIdReal = bindData;
        if (!TextUtils.isEmpty(devId))
            devIdReal = devId;
        TyActivatorRelationKit.INSTANCE.getRelation().bindGprsDevice(bindData, devIdReal, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, String result, String apiName) {
                ToastUtil.shortToast(TuyaSdk.getApplication(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, String devId, String apiName) {
                TyActivatorDeviceCoreKit.INSTANCE.getDataInstance().queryDev(devId, new ITuyaDataCallback<DeviceBean>() {
                    @Override
                    public void onSuccess(DeviceBean result) {
                        // A null bundle makes notifyRefreshHome open the device panel directly.
                        notifyRefreshHome(result.getDevId(), null);
                    }

                    @Override
                    public void onError(String code, String error) {
                        ToastUtil.shortToast(TuyaSdk.getApplication(), error);
                    }
                });
            }
        });
        // As in addVirtualDev, the activity is finished before the bind result arrives.
        if (mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }
    }

    /**
     * Order: a close_all event first, then the activation report for this one id, then either a
     * panel event carrying the bundle extras or a direct panel open.
     */
    private void notifyRefreshHome(String devId, Bundle bundle) {
        List<String> ids = new ArrayList<>();
        ids.add(devId);
        TuyaConfigEventSender.sentCloseAllPageEvent("close_all");

        TuyaDeviceActivatorImpl.getInstance().activeDeviceSuccess(ids);
        if (bundle != null) {
            DevControlPanelEventModel devControlPanelEventModel = new DevControlPanelEventModel(devId);
            devControlPanelEventModel.setExtraInfo(bundle);
            TuyaSmartSdk.getEventBus().post(devControlPanelEventModel);
        } else {
            TuyaDeviceActivatorImpl.getInstance().openDevicePanel(devId);
        }
    }

    /**
     * An empty uuid sends nothing.
     */
    public void notifyGprsConfigUuid(String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            return;
        }
        TuyaConfigEventSender.sendQRCodeScanConfigEvent(uuid);

    }

    /**
     *  设备向导处理
     * @param context
     * @param mDevId
     */
    public void startDeviceReActiveGuide(Context context, String mDevId) {
        // The device must already be in the local data cache; otherwise the method only logs and
        // returns.
        DeviceBean deviceBean = TyActivatorDeviceCoreKit.INSTANCE.getDataInstance().getDev(mDevId);
        if (deviceBean == null) {
            L.e(TAG,"startDeviceReActiveGuide checkPidActiveGuideInfo deviceBean null====");
            return;
        }
        String mPid = deviceBean.getProductId();
        DeviceBean gwBean = null;
        // ZigBee and 433 sub-devices find their gateway by mesh id. Other devices use parentId,
        // and a device without a parent goes straight to the guide lookup with no gateway.
        if (deviceBean.isZigBeeSubDev() || deviceBean.is433SubDev()) {
            gwBean = TyActivatorDeviceCoreKit.INSTANCE.getDataInstance().getDev(deviceBean.getMeshId());
        } else {
            if (TextUtils.isEmpty(deviceBean.getParentId())) {
                L.e(TAG,"startDeviceReActiveGuide checkPidActiveGuideInfo deviceBean 2222====");
                checkPidActiveGuideInfo(context,mPid, null);
                return;
            } else {
                gwBean = TyActivatorDeviceCoreKit.INSTANCE.getDataInstance().getDev(deviceBean.getParentId());
            }
        }
        // An online gateway gives a guide lookup tied to its id. A missing or offline gateway
        // opens the general pairing entrance instead.
        if(gwBean != null && gwBean.getIsOnline()) {
            L.e(TAG,"checkPidActiveGuideInfo====");
            checkPidActiveGuideInfo(context,mPid, gwBean.getDevId());
        } else {
            L.e(TAG,"gwBean null ===");
            Intent intent = new Intent(context, ActivatorEntranceActivity.class);
            context.startActivity(intent);
        }
    }
    /**
     *  查询是否有向导
     */
    private void checkPidActiveGuideInfo(final Context context,String mPid, final String gwId) {
        // With no guide service nothing happens. A null success result does nothing, while an
        // error falls back to the pairing entrance screen.
        if (tyGuideDeviceServiceImpl != null) {
            tyGuideDeviceServiceImpl.getDeviceLevelThirdDetailData(1, mPid, new IResultResponse<CategoryLevelThirdBean>() {
                @Override
                public void onSuccess(CategoryLevelThirdBean result) {
                    if(null != result){
                        DeviceTypePresenter.gotoTipActivity(context,result,null,null, gwId, true);
                    }
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    L.e(TAG,"checkPidActiveGuideInfo null"+errorCode);
                    Intent intent = new Intent(context, ActivatorEntranceActivity.class);
                    context.startActivity(intent);
                }
            });
        }
    }
}
