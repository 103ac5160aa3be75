/*
 * Builds and maintains the ordered list of setting items for one camera's settings page, and
 * routes clicks and switch toggles on those items back to them. The constructor picks one layout
 * from the device state: AP mode, base station, shared device, a specific UI name, or a
 * product-config lookup that leads to an offline, frozen, privacy or full online layout. Every
 * layout appends items to the shared mAllFuncList and then posts MSG_UPDATE_LIST to the handler,
 * so the view re-reads getListShowData. Several server answers (third-party control list, offline
 * notice, AP support, share source, recommended goods) arrive later and either rebuild the whole
 * list or patch one item in place, then post the same refresh message. Device events through
 * onEventMainThread switch between the privacy and online layouts and handle firmware and PIR
 * results.
 */
package com.tuya.smart.ipc.panelmore.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.camera.sdk.TuyaIPCSdk;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.camera.base.HomeDataManagerUtil;
import com.tuya.smart.camera.base.bean.ProductConfigBean;
import com.tuya.smart.camera.base.business.HBusiness;
import com.tuya.smart.camera.base.func.DevFunc;
import com.tuya.smart.camera.base.func.ICameraFunc;
import com.tuya.smart.camera.base.utils.DeviceInfoUtils;
import com.tuya.smart.camera.base.utils.MessageUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.PIRMode;
import com.tuya.smart.camera.panelimpl.util.DPModel;
import com.tuya.smart.camera.devicecontrol.operate.DPOfflineManager;
import com.tuya.smart.camera.uiview.adapter.item.IDisplayableItem;
import com.tuya.smart.panel.base.bean.ThirdControlBean;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.camera.utils.L;
import com.tuya.smart.camera.utils.SharedPreferencesUtil;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.ipc.panel.api.ITuyaCameraSettingInterceptCallback;
import com.tuya.smart.panel.usecase.panelmore.bean.ShareInfoBean;
import com.tuya.smart.ipc.panelmore.business.PanelMoreBusiness;
import com.tuya.smart.ipc.panelmore.func.FaceDetectModel;
import com.tuya.smart.ipc.panelmore.func.FuncAddDesktop;
import com.tuya.smart.ipc.panelmore.func.FuncAntiDismantle;
import com.tuya.smart.ipc.panelmore.func.FuncBaseCameraMode;
import com.tuya.smart.ipc.panelmore.func.FuncBaseCollisionAlert;
import com.tuya.smart.ipc.panelmore.func.FuncBaseDisplayAdjust;
import com.tuya.smart.ipc.panelmore.func.FuncBaseFirmWareInfo;
import com.tuya.smart.ipc.panelmore.func.FuncBaseMessagePush;
import com.tuya.smart.ipc.panelmore.func.FuncBaseMotionMonitor;
import com.tuya.smart.ipc.panelmore.func.FuncBaseNightMode;
import com.tuya.smart.ipc.panelmore.func.FuncBaseNightVisionMode;
import com.tuya.smart.ipc.panelmore.func.FuncBaseParkingMode;
import com.tuya.smart.ipc.panelmore.func.FuncBasePrivacyZone;
import com.tuya.smart.ipc.panelmore.func.FuncBaseRecordingTime;
import com.tuya.smart.ipc.panelmore.func.FuncBaseSetting;
import com.tuya.smart.ipc.panelmore.func.FuncBaseSoundCheck;
import com.tuya.smart.ipc.panelmore.func.FuncBellChimeManager;
import com.tuya.smart.ipc.panelmore.func.FuncCameraAP;
import com.tuya.smart.ipc.panelmore.func.FuncCarInspection;
import com.tuya.smart.ipc.panelmore.func.FuncCommonEnumItem;
import com.tuya.smart.ipc.panelmore.func.FuncCommonSwitchItem;
import com.tuya.smart.ipc.panelmore.func.FuncDevElectric;
import com.tuya.smart.ipc.panelmore.func.FuncDevFrom;
import com.tuya.smart.ipc.panelmore.func.FuncDevInfo;
import com.tuya.smart.ipc.panelmore.func.FuncDevOffline;
import com.tuya.smart.ipc.panelmore.func.FuncDevShareRemove;
import com.tuya.smart.ipc.panelmore.func.FuncDeviceSleepSwitch;
import com.tuya.smart.ipc.panelmore.func.FuncDynamicTitle;
import com.tuya.smart.ipc.panelmore.func.FuncFeedback;
import com.tuya.smart.ipc.panelmore.func.FuncIPCGatewyModel;
import com.tuya.smart.ipc.panelmore.func.FuncManualAndSmart;
import com.tuya.smart.ipc.panelmore.func.FuncModifyDevName;
import com.tuya.smart.ipc.panelmore.func.FuncNonCarInspection;
import com.tuya.smart.ipc.panelmore.func.FuncOnvifSetting;
import com.tuya.smart.ipc.panelmore.func.FuncOtherSupport;
import com.tuya.smart.ipc.panelmore.func.FuncPIRSensitivitySetting;
import com.tuya.smart.ipc.panelmore.func.FuncPIRSetting;
import com.tuya.smart.ipc.panelmore.func.FuncPresetPoint;
import com.tuya.smart.ipc.panelmore.func.FuncRecordSetting;
import com.tuya.smart.ipc.panelmore.func.FuncRemoteUnlock;
import com.tuya.smart.ipc.panelmore.func.FuncRemoveDev;
import com.tuya.smart.ipc.panelmore.func.FuncRestartDev;
import com.tuya.smart.ipc.panelmore.func.FuncRestartStationDev;
import com.tuya.smart.ipc.panelmore.func.FuncSDSetting;
import com.tuya.smart.ipc.panelmore.func.FuncShare;
import com.tuya.smart.ipc.panelmore.func.FuncSirenAdjust;
import com.tuya.smart.ipc.panelmore.func.FuncStationAlarmSetting;
import com.tuya.smart.ipc.panelmore.func.FuncStationCloudStore;
import com.tuya.smart.ipc.panelmore.func.FuncStationDoorbellSetting;
import com.tuya.smart.ipc.panelmore.func.FuncStationIndicatorLight;
import com.tuya.smart.ipc.panelmore.func.FuncStationSDSetting;
import com.tuya.smart.ipc.panelmore.func.FuncTuyaMall;
import com.tuya.smart.ipc.panelmore.func.FuncVideoCloudStore;
import com.tuya.smart.ipc.panelmore.func.FuncVideoLayout;
import com.tuya.smart.ipc.panelmore.func.FuncVoiceAdjustSetting;
import com.tuya.smart.ipc.panelmore.func.FuncWifi;
import com.tuya.smart.ipc.panelmore.func.RingToneSettingFun;
import com.tuya.smart.ipc.panelmore.func.ScreenSettingFun;
import com.tuya.smart.ipc.panelmore.utils.AddShortcutUtils;
import com.tuya.smart.ipc.panelmore.utils.DynamicSettingManager;
import com.tuya.smart.ipc.panelmore.utils.DynamicSettingManagerV2;
import com.tuya.smart.panel.base.event.SelfRemove;
import com.tuya.smart.panel.model.DevPanelMoreDotEventModel;
import com.tuya.smart.panel.usecase.panelmore.bean.RecommendGoodsBean;
import com.tuya.smart.panel.usecase.panelmore.data.OfflineStatusRepositoryImpl;
import com.tuya.smart.panel.usecase.panelmore.interactor.OffLineInteractor;
import com.tuya.smart.panel.usecase.panelmore.interactor.bean.UpdateOffLineBean;
import com.tuya.smart.panel.usecase.panelmore.interactor.impl.OffLineInteractorImpl;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * mDeviceBean, mMQTTCamera, mMQTTGWCamera, mHandler, mContext, mIPCOTAManager and selfRemove are
 * not declared here, so they come from BasePanelMoreModel. The rest of this class reads them
 * freely.
 */
public class CameraSettingModel extends BasePanelMoreModel implements ICameraSettingModel {

    /**
     * Insertion order here is the order handed to the setting managers in getListShowData. A
     * copy-on-write list lets network callbacks loop over the items while another path clears and
     * refills them, without a ConcurrentModificationException; each loop sees a snapshot.
     */
    private final List<ICameraFunc> mAllFuncList = new CopyOnWriteArrayList<>();
    /**
     * Holds the PIR choice until publishPIR sends it. While it is still null, publishPIR reports
     * MSG_PIR_NOCHANGE instead of publishing.
     */
    private PIRMode mPIRMode = null;
    private PanelMoreBusiness panelMoreBusiness;
    /**
     * A second business class with the same simple name from another package, used only for the
     * recommended-goods query, so it is written fully qualified.
     */
    private com.tuya.smart.panel.usecase.panelmore.business.PanelMoreBusiness recommendGoodsBusiness;
    private HBusiness hBusiness;
    private static final String TAG = "CameraSettingModel";
    /**
     * Cached AP support, first read from the per-device preferences and later overwritten by the
     * server answer in requestApBusiness.
     */
    private boolean isSupportAp;
    /**
     * Both offline-notice flags start false and are read by initOffline at each rebuild. They are
     * set by the callbacks in getOfflineNotice and by a successful setOfflineNotice.
     */
    private boolean isSupportOfflineNotice;
    private boolean isOfflineNotice;
    /**
     * Filled by getThirdSupportList with only the entries whose attribute bit is set on the
     * device. The same list object is passed to FuncOtherSupport.
     */
    private final ArrayList<ThirdControlBean> mThirdSupportList = new ArrayList<>();
    private OffLineInteractor offLineInteractor;
    /**
     * Set true when a 4G config is found in the product cache or on the server. It sends
     * showModeAction through the freeze check and is passed to FuncVideoCloudStore.
     */
    private boolean isProductConfig4g;
    private final AbsDeviceService mAbsDeviceService;
    /**
     * Per-device store keyed by getDevId(). It holds "callmode_count" and "mode_ap_support";
     * getProductConfig uses its own per-product store instead.
     */
    private final SharedPreferencesUtil sharedPreferencesUtil;

    /**
     * Created once per model and reused across rebuilds, so the support flag and URL set by the
     * goods callback survive initAllFuncList clearing the list.
     */
    private FuncTuyaMall tuyaMallFunc;

    public CameraSettingModel(Context ctx,
                              SafeHandler handler,
                              String devId) {
        super(ctx, devId, handler);
        panelMoreBusiness = new PanelMoreBusiness();
        recommendGoodsBusiness = new com.tuya.smart.panel.usecase.panelmore.business.PanelMoreBusiness();
        hBusiness = new HBusiness();
        mAbsDeviceService = MicroContext.getServiceManager()
                .findServiceByInterface(AbsDeviceService.class.getName());
        // getDevId() here is the override that reads the id from mDeviceBean, not the devId
        // parameter.
        sharedPreferencesUtil = new SharedPreferencesUtil(mContext, getDevId());
        DPOfflineManager.INSTANCE.syncDPValueFromServer(devId);
        // Without a device bean no layout is built: the list stays empty and no refresh message is
        // posted.
        if (mDeviceBean == null) {
            L.e(TAG, "deviceBean is null");
            return;
        }
        // The order of checks decides the layout. AP mode wins over station, share and UI-name
        // checks, so a shared camera that reports is_ap and is on the local network gets the AP
        // layout. Only the last branch reaches getProductConfig, which can end in the offline,
        // frozen, privacy or online layout.
        if (isApModeOpen()) {
            initApModeDeviceItems();
        } else if (isStation()) {
            initStationItems();
        } else if (isShare()) {
            initShareItems();
        } else if (isToco()) {
            initTocoItems();
        } else {
            getProductConfig();
        }
    }

    /**
     * 初始化AP模式相机的设置项
     */
    public void initApModeDeviceItems() {
        // Clears first because the DEVICE_STATUS event also calls this method to replace a list
        // that is already built. The AP layout has no rename, share or remove items, only the
        // basic, advanced, gateway and storage sections.
        mAllFuncList.clear();
        initBasic();
        initSenior();
        initGateway();
        initStorage();
        mHandler.sendEmptyMessage(MSG_UPDATE_LIST);
    }

    private void initStationItems() {
        // Only the constructor calls this, while the list is still empty, so nothing is cleared.
        // Section titles and their items are added only while online; cloud storage and the other
        // section are added either way.
        initPublicItems();
        if (inOnline()) {
            // Each title's boolean is computed from the same support check as the items listed
            // under it.
            mAllFuncList.add(new FuncDynamicTitle(
                    "cameraSetting_basicSectionHeaderCfgItem",
                    R.string.ipc_settings_page_basic_function_txt,
                    mMQTTCamera.isSupportStationIndicatorLight()
            ));
            mAllFuncList.add(new FuncStationIndicatorLight(mMQTTCamera));
            mAllFuncList.add(new FuncDynamicTitle(
                    "cameraSetting_storageSectionHeaderCfgItem",
                    R.string.ipc_settings_page_storage_txt,
                    FuncStationSDSetting.isSupportStationStorage(mMQTTCamera)
            ));
            mAllFuncList.add(new FuncStationSDSetting(MSG_CLICK_STATION_STORAGE, mMQTTCamera));//nvr Sd存储设置
            mAllFuncList.add(new FuncDynamicTitle(
                    "cameraSetting_advanceSectionHeaderCfgItem",
                    R.string.ipc_setting_advanced_setting,
                    isSupportStationAdvancedSet(mMQTTCamera)
            ));
            mAllFuncList.add(new FuncStationAlarmSetting(MSG_CLICK_STATION_DETECTION_ALARM,mMQTTCamera));//报警配置
            mAllFuncList.add(new FuncStationDoorbellSetting(MSG_CLICK_STATION_DOORBELL,mMQTTCamera));//门铃配置
        }
        mAllFuncList.add(new FuncStationCloudStore(MSG_CLICK_VIDEO_CLOUD_DISK,mMQTTCamera));
        initOther();
        mHandler.sendEmptyMessage(MSG_UPDATE_LIST);
    }

    //NVR高级设置是否存在（报警检测、门铃）
    private boolean isSupportStationAdvancedSet(ITuyaMqttCameraDeviceManager mMQTTCamera) {
        // True when a camera manager exists and it supports at least one of the two items in this
        // section: detection alarm or doorbell settings.
        return mMQTTCamera != null && (mMQTTCamera.isSupportStationDetection() || mMQTTCamera.isSupportStationDoorbellSet());
    }

    private void initShareItems() {
        // Shared devices get a reduced list: source, info, optional basic settings, mall, feedback
        // and removal of the share.
        mAllFuncList.add(new FuncDevFrom());
        mAllFuncList.add(new FuncDevInfo(MSG_CLICK_DEV_INFO));
        // The default of -1 covers a missing key, so only a stored value of exactly 2 adds the
        // basic section.
        if (sharedPreferencesUtil.getIntValue("callmode_count", -1) == 2) {
            mAllFuncList.add(new FuncDynamicTitle(
                    "cameraSetting_basicSectionHeaderCfgItem",
                    R.string.ipc_settings_page_basic_function_txt
            ));
            mAllFuncList.add(new FuncBaseSetting(getDevId(), mMQTTCamera, MSG_CLICK_BASE));
        }
        initTuyaMallItem();
        mAllFuncList.add(new FuncDynamicTitle("cameraSetting_otherSectionHeaderCfgItem", R.string.ipc_settings_page_other_function_txt));
        mAllFuncList.add(new FuncFeedback(MSG_CLICK_FEEDBACK));
        mAllFuncList.add(new FuncDevShareRemove(MSG_CLICK_REMOVE_SHARE));
        // FuncDevFrom is already in the list, so updateShareFrom can fill in the sharer's name
        // when the answer arrives. A failure leaves the item as constructed.
        if (mDeviceBean != null) {
            panelMoreBusiness.getShareDevFromInfo(mDeviceBean.getDevId(), new Business.ResultListener<ShareInfoBean>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, ShareInfoBean shareInfoBean, String s) {
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, ShareInfoBean shareInfoBean, String s) {
                    updateShareFrom(shareInfoBean);
                }
            });
        }
        // The list is shown at once; a successful share-info answer posts a second refresh.
        mHandler.sendEmptyMessage(MSG_UPDATE_LIST);
    }

    private void initTocoItems() {
        // Only the constructor calls this, on an empty list. The device-specific items are added
        // only while online, between the mall item and the other section.
        initPublicItems();
        initTuyaMallItem();
        if (inOnline()) {
            mAllFuncList.add(new FuncDevElectric(mMQTTCamera, MSG_CLICK_ELECTRIC));
            mAllFuncList.add(new FuncBaseSetting(getDevId(), mMQTTCamera, MSG_CLICK_BASE));
            mAllFuncList.add(new FuncPIRSetting(mMQTTCamera, MSG_CLICK_PIR));
            mAllFuncList.add(new FuncBaseSoundCheck(MSG_UPDATE_SUC, MSG_UPDATE_FAIL, mMQTTCamera));
            mAllFuncList.add(new FuncBaseMotionMonitor(MSG_CLICK_MOTION_MONITOR, mMQTTCamera));
            mAllFuncList.add(new FuncSDSetting(MSG_CLICK_SD_STORAGE, mMQTTCamera));
        }
        initOther();
        mHandler.sendEmptyMessage(MSG_UPDATE_LIST);
    }

    /**
     * Appends without clearing, so it relies on being reached while the list is still empty, as it
     * is on the constructor's product-config path. Both setFrozenModeAction and a failed
     * product-config request lead here.
     */
    public void setOfflineModeAction() {
        initPublicItems();
        initTuyaMallItem();
        initAddValueService();
        initOther();
        mHandler.sendEmptyMessage(MSG_UPDATE_LIST);

    }

    public void setOnlineModeAction() {
        // Two independent requests. Each one rebuilds the whole list through initAllFuncList when
        // it answers, so the list can be built up to three times: once for the third-party list,
        // once for offline support and once for offline status. Each rebuild reads the latest
        // values of all flags, so the final list does not depend on the order of the answers.
        getThirdSupportList();
        getOfflineNotice();
    }

    public void setPrivacyModeAction() {
        // Clears first because sleepDeal can switch to this layout after another one is already
        // shown. From the basic section only the sleep switch is offered.
        mAllFuncList.clear();
        initPublicItems();
        mAllFuncList.add(new FuncDynamicTitle(
                "cameraSetting_basicSectionHeaderCfgItem",
                R.string.ipc_settings_page_basic_function_txt
        ));
        mAllFuncList.add(new FuncDeviceSleepSwitch(mMQTTCamera, MSG_CLICK_DEVICE_SWITCH));
        initAddValueService();
        initOther();
        mHandler.sendEmptyMessage(MSG_UPDATE_LIST);

    }

    public void setFrozenModeAction() {
        // A frozen device gets exactly the offline layout.
        setOfflineModeAction();
    }

    /**
     * 是否显示离线通知
     */
    private void getOfflineNotice() {
        // 离线通知
        offLineInteractor = new OffLineInteractorImpl(new OfflineStatusRepositoryImpl());
        offLineInteractor.getIsSupportOffLine(getDevId(), new OffLineInteractor.IsSupportOffLineCallback() {
            @Override
            public void isSupportOffLine(boolean isSupport) {
                isSupportOfflineNotice = isSupport;
                // Rebuilds even when unsupported, so the offline section picks up the false flag.
                initAllFuncList();
                if (!isSupport) {
                    return;
                }

                // onDestroy sets the interactor to null; if that happens before this answer
                // arrives, the status request is skipped.
                if (offLineInteractor != null) {
                    offLineInteractor.getOffLineStatus(getDevId(), new OffLineInteractor.OffLineStatusCallback() {
                        @Override
                        public void offLineStatus(boolean enable) {
                            isOfflineNotice = enable;
                            initAllFuncList();
                        }
                    });
                }

            }
        });
    }

    private void getThirdSupportList() {
        // Bits are tested against mDeviceBean's attribute, so mDeviceBean must be loaded for any
        // entry to be kept.
        panelMoreBusiness.queryThirdControlList(new Business.ResultListener<ArrayList<ThirdControlBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<ThirdControlBean> arrayList, String s) {
                // On failure the list is still built, using whatever mThirdSupportList already
                // holds, which is empty on first use.
                initAllFuncList();
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<ThirdControlBean> thirdControlBeans, String s) {
                // Clearing before refilling keeps repeated calls from adding duplicates.
                mThirdSupportList.clear();
                if (thirdControlBeans != null && thirdControlBeans.size() > 0) {
                    for (ThirdControlBean tirdControlBean : thirdControlBeans) {
                        // getAttributeSign() gives a bit index into the device attribute. For
                        // example, sign 3 gives mask 1 << 3 = 8; attribute 10 (binary 1010) & 8 =
                        // 8, so the entry is kept, while attribute 4 & 8 = 0, so it is skipped.
                        if (mDeviceBean != null && (mDeviceBean.getAttribute() & (1 << tirdControlBean.getAttributeSign())) != 0) {
                            mThirdSupportList.add(tirdControlBean);
                        }
                    }
                }
                initAllFuncList();
            }
        });
    }

    private boolean isApModeOpen() {
        // The AP model comes back as a plain Object and is parsed from its string form. Any
        // exception while converting or parsing leaves apBeanJson null, so the method returns
        // false.
        Object mApModel = mMQTTCamera.getCurrentApModel();
        JSONObject apBeanJson = null;
        try {
            apBeanJson = JSONObject.parseObject(mApModel.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // AP mode needs both the reported "is_ap" flag equal to 1 and local-network presence. A
        // missing "is_ap" key reads as 0, so the method returns false.
        return apBeanJson != null && apBeanJson.getIntValue("is_ap") == 1 && mDeviceBean != null && mDeviceBean.getIsLocalOnline();
    }

    /**
     * 是否是隐私模式
     */
    private boolean isPrivateMode() {
        // Privacy mode needs both sleep support and the sleep state switched on.
        return mMQTTCamera.isSupportSleep() && mMQTTCamera.isSleepOpen();

    }

    /**
     * 获取4G配置，决定智能增值服务是否显示
     */
    private void getProductConfig() {
        // The constructor already returns early when the bean is null; this check also protects
        // any other caller.
        if (mDeviceBean == null) {
            return;
        }
        String productId = mDeviceBean.getProductId();
        // A store keyed by product id, not device id; it is a local variable that shadows the
        // per-device field of the same name. The cached 4G config is therefore shared by all
        // devices of one product.
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(mContext, productId);
        // Any non-empty cached value counts as 4G-configured without its contents being checked. A
        // missing or empty value triggers the server request.
        String config4g = sharedPreferencesUtil.getStringValue("spu_ipc_product_config_4g", null);
        if (TextUtils.isEmpty(config4g)) {
            List<String> productIdList = new ArrayList<>();
            productIdList.add(productId);
            // The request body is a JSON array holding the one product id, for example ["p1"].
            String productIds = JSONArray.toJSONString(productIdList);
            hBusiness.getProductConfig(productIds, new Business.ResultListener<ArrayList<ProductConfigBean>>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, ArrayList<ProductConfigBean> bizResult, String apiName) {
                    // A failed lookup shows a network-error toast and falls back to the offline
                    // layout, whatever the device's real online state.
                    mHandler.sendMessage(MessageUtil.getMessage(MSG_TOAST, R.string.network_error));
                    setOfflineModeAction();

                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, ArrayList<ProductConfigBean> bizResult, String apiName) {
                    // Only the first bean whose product id matches is used. isProductConfig4g is
                    // set only when that bean has config metas. If the stored trafficRenewal4g is
                    // empty, the next construction finds an empty cache and asks the server again.
                    if (bizResult != null && bizResult.size() > 0) {
                        for (ProductConfigBean bean : bizResult) {
                            if (productId.equals(bean.getProductId())) {
                                if (bean.getConfigMetas() != null) {
                                    String trafficRenewal4g = bean.getConfigMetas().getTrafficRenewal4g();
                                    sharedPreferencesUtil.putStringValue("spu_ipc_product_config_4g", trafficRenewal4g);
                                    isProductConfig4g = true;
                                }
                                break;
                            }
                        }
                    }
                    // Reached whether or not a match was found, so a product without a 4G config
                    // continues with isProductConfig4g false.
                    showModeAction();

                }
            });

        } else {
            isProductConfig4g = true;
            showModeAction();
        }
    }

    private void showModeAction() {
        // The device's online state decides the layout. Offline gives the offline layout; online
        // continues into the checks below.
        if (!inOnline()) {
            // 设备离线
            setOfflineModeAction();
        } else {
            // Devices with a 4G config go through the freeze check first, and that path never
            // checks privacy mode: a non-frozen answer goes straight to the online layout.
            if (isProductConfig4g) {
                getFrozenStatue();
            } else if (isPrivateMode()) {
                // 隐私模式
                setPrivacyModeAction();
            } else {
                setOnlineModeAction();
            }
        }

    }

    /**
     * 获取冻结状态
     */
    private void getFrozenStatue() {
        panelMoreBusiness.getDeviceFreeze(getDevId(), new Business.ResultListener<JSONObject>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, JSONObject jsonObject, String s) {
                // A failed freeze query is treated like a frozen device: a toast, then the offline
                // layout.
                mHandler.sendMessage(MessageUtil.getMessage(MSG_TOAST, R.string.network_error));
                setFrozenModeAction();
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, JSONObject jsonObject, String s) {
                // Only the exact status "FREEZE" counts as frozen; any other or missing status
                // leads to the online layout.
                String status = jsonObject.getString("status");
                if ("FREEZE".equals(status)) {
                    setFrozenModeAction();
                } else {
                    setOnlineModeAction();
                }
            }
        });
    }

    private void initTuyaMallItem() {
        // The first call creates the item and starts the goods query, so the query runs at most
        // once per model.
        if (tuyaMallFunc == null) {
            tuyaMallFunc = new FuncTuyaMall(getDevId());
            getRecommendGoodsStatus();
        }

        // The contains check keeps a single mall item in the list even if this runs more than once
        // without a clear.
        if (!mAllFuncList.contains(tuyaMallFunc)) {
            mAllFuncList.add(tuyaMallFunc);
        }

    }


    /**
     * 获取商城显示状态
     */
    private void getRecommendGoodsStatus() {
        try {
            // The whole lookup sits inside the try. Any exception from the user or product lookup
            // skips the query and leaves the mall item as constructed, and an empty phone code
            // also skips it.
            String phoneCode = TuyaIPCSdk.getHomeProxy().getUserInstance().getUser().getPhoneCode();
            String productId = mDeviceBean.getProductId();
            if (!TextUtils.isEmpty(phoneCode)) {
                recommendGoodsBusiness.querySupportRecommendGoods(phoneCode, productId, new Business.ResultListener<RecommendGoodsBean>() {
                    @Override
                    public void onFailure(BusinessResponse bizResponse, RecommendGoodsBean bizResult, String apiName) {

                    }

                    @Override
                    public void onSuccess(BusinessResponse bizResponse, RecommendGoodsBean bizResult, String apiName) {
                        // Only an answer granting access marks the item supported and stores the
                        // jump URL. A refresh is posted only when the item reports isRender(), so
                        // a non-rendered item is updated without redrawing the list.
                        if (tuyaMallFunc != null && bizResult.getAccess()) {
                            tuyaMallFunc.setSupport(true);
                            tuyaMallFunc.setUrl(bizResult.getJumpUrl());
                            if (tuyaMallFunc.isRender()) {
                                mHandler.sendEmptyMessage(MSG_UPDATE_LIST);
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {

        }

    }

    private void initPublicItems() {
        // The rename item needs both the home data instance and the device bean. The room name
        // stays empty when the device has no room.
        if (HomeDataManagerUtil.getDataInstance() != null) {
            RoomBean deviceRoomBean = HomeDataManagerUtil.getDataInstance().getDeviceRoomBean(getDevId());
            String roomName = "";
            if (deviceRoomBean != null) {
                roomName = deviceRoomBean.getName();
            }
            if (mDeviceBean != null) {
                mAllFuncList.add(new FuncModifyDevName(getDeviceName(), mDeviceBean.getIconUrl(), roomName, MSG_CLICK_RENAME));
            }
        }
        mAllFuncList.add(new FuncDevInfo(MSG_CLICK_DEV_INFO));
        mAllFuncList.add(new FuncManualAndSmart(MSG_CLICK_TARGET_DEV_MANUAL_AND_SMART));
        // Wi-Fi settings are listed only while online.
        if (inOnline()) {
            mAllFuncList.add(new FuncWifi(mMQTTCamera, MSG_CLICK_WIFI_SETTING));
        }
    }

    private void initThirdSupport() {
        // Uses the bean's getIsOnline() rather than inOnline(), which the other sections use. The
        // section appears only when at least one third-party entry passed the attribute filter.
        if (mDeviceBean != null && mDeviceBean.getIsOnline()) {
            if (mThirdSupportList != null && mThirdSupportList.size() > 0) {
                mAllFuncList.add(new FuncDynamicTitle(
                        "cameraSetting_thirdPartyHeaderItem", R.string.ipc_settings_page_third_party_control_txt));
                mAllFuncList.add(new FuncOtherSupport(-1, mThirdSupportList));
            }
        }
    }

    private void initAllFuncList() {
        // A full rebuild: it clears first so the repeated calls from the online-mode callbacks do
        // not stack copies. With no device bean the list stays empty and no refresh is posted.
        mAllFuncList.clear();
        if (mDeviceBean == null) {
            return;
        }

        initPublicItems();
        initTuyaMallItem();
        // Online sections are added in a fixed order: third-party, basic, advanced, gateway,
        // storage, AI, value-added, offline. This order is the input to the sorting in
        // getListShowData.
        if (inOnline()) {
            initThirdSupport();
            initBasic();
            initSenior();
            initGateway();
            initStorage();
            initAI();
            initAddValueService();
            initOffline();
        }

        initOther();
        mHandler.sendEmptyMessage(MSG_UPDATE_LIST);
    }

    private void initBasic() {
        // Every basic item is added without a check here; this section title carries no support
        // flag.
        mAllFuncList.add(new FuncDynamicTitle(
                "cameraSetting_basicSectionHeaderCfgItem", R.string.ipc_settings_page_basic_function_txt));
        mAllFuncList.add(new FuncDeviceSleepSwitch(mMQTTCamera, MSG_CLICK_DEVICE_SWITCH));//隐私模式
        mAllFuncList.add(new FuncBaseSetting(getDevId(), mMQTTCamera, MSG_CLICK_BASE));//基础设置
        mAllFuncList.add(new FuncBaseNightVisionMode(mMQTTCamera, MSG_CLICK_NIGHT_MODE));//夜视模式
        mAllFuncList.add(new FuncBaseNightMode(mMQTTCamera, MSG_ON_NIGHT_MODE_CLICK));//夜视模式
        mAllFuncList.add(new FuncBaseDisplayAdjust(mMQTTCamera, MSG_ON_DISPLAY_ADJUST_CLICK));//画面调节
        mAllFuncList.add(new FuncVoiceAdjustSetting(MSG_CLICK_VOICE_VOLUME_ADJUST, mMQTTCamera));//声音调节（麦克风和扬声器）
        mAllFuncList.add(new FuncBaseCameraMode(mMQTTCamera, MSG_CAMERA_MODE_CLICK));//摄像头安装模式
        mAllFuncList.add(new FuncBaseCollisionAlert(MSG_CLICK_COLLISION_ALERT, mMQTTCamera));//门铃碰撞
        mAllFuncList.add(new FuncBaseMessagePush(MSG_CLICK_MSG_NOTIFICATION, mMQTTCamera));//消息推送
        // A generic enum row for the "record_speaker_vol" key, with localized level labels from
        // DPModel and its own config id.
        mAllFuncList.add(new FuncCommonEnumItem(MSG_CLICK_RECORD_SPEAKER_VOL, mMQTTCamera, R.string.recorder_speaker_volume, "record_speaker_vol", DPModel.INSTANCE.getLevelDpMultiLanguage(mContext), "cameraSetting_recorderSpeakerVolume"));
        mAllFuncList.add(new FuncCommonSwitchItem(mMQTTCamera, R.string.turn_off_the_screen_automatically, "turn_off_screen", "cameraSetting_autoTurnOffScreen"));
    }

    private void initSenior() {
        // Advanced items are collected apart from the main list first, so the section title can be
        // flagged from them before it is inserted ahead of them.
        List<ICameraFunc> seniorFuncs = new ArrayList<>();
        // isSupportAp() returns the cached preference value and, as a side effect, starts a server
        // refresh that may later patch this item.
        seniorFuncs.add(new FuncCameraAP(MSG_CLICK_CAMERA_AP, isSupportAp()));//AP模式
        seniorFuncs.add(new FuncBaseMotionMonitor(MSG_CLICK_MOTION_MONITOR, mMQTTCamera));//移动侦测
        seniorFuncs.add(new FuncBaseRecordingTime(MSG_CLICK_RECORDING_TIME, mMQTTCamera));//录影时间
        seniorFuncs.add(new FuncBaseParkingMode(MSG_CLICK_PARKING_MODE, mMQTTCamera));
        seniorFuncs.add(new FuncBasePrivacyZone(MSG_CLICK_PRIVACY_ZONE, mMQTTCamera));//隐私遮蔽区
        seniorFuncs.add(new FuncPIRSetting(mMQTTCamera, MSG_CLICK_PIR));//人体探测
        seniorFuncs.add(new FuncPIRSensitivitySetting(mMQTTCamera, MSG_CLICK_PIR_SENSITIVITY));//人体探测灵敏度开关
        seniorFuncs.add(new FuncDevElectric(mMQTTCamera, MSG_CLICK_ELECTRIC));//特殊供电设备设置
        seniorFuncs.add(new FuncBellChimeManager(mMQTTCamera, MSG_CLICK_CHIME));//门铃铃声
        seniorFuncs.add(new FuncSirenAdjust(mMQTTCamera, MSG_ON_SIREN_ADJUST_CLICK));//声光报警
        seniorFuncs.add(new FuncVideoLayout(mMQTTCamera, MSG_ON_VIDEO_LAYOUT_CLICK));//画幅格式
        seniorFuncs.add(new FuncPresetPoint(mMQTTCamera, MSG_ON_PRESET_POINT_CLICK));//巡航预设点设置
        seniorFuncs.add(new FuncOnvifSetting(MSG_CLICK_ON_VIF, mMQTTCamera));//ONVIF开关
        seniorFuncs.add(new FuncRemoteUnlock(MSG_CLICK_ON_REMOTE_UNLOCK, mMQTTCamera));//远程开锁
        seniorFuncs.add(new FuncAntiDismantle(mMQTTCamera, MSG_CLICK_ANTI_DISMANTLE));//防拆卸
        seniorFuncs.add(new ScreenSettingFun(mMQTTCamera, MSG_CLICK_SCREEN_SET));//屏幕设置
        seniorFuncs.add(new RingToneSettingFun(mMQTTCamera, MSG_CLICK_RINGTONE_SET));//手机通知铃声
        seniorFuncs.add(new FuncCarInspection(mMQTTCamera, MSG_CLICK_CAR_INSPECTION));//车辆检测
        seniorFuncs.add(new FuncNonCarInspection(mMQTTCamera, MSG_CLICK_NON_CAR_INSPECTION));//非机动车辆检测
        seniorFuncs.add(new FuncCommonEnumItem(MSG_CLICK_EMERGENCY_VIDEO_SENSITIVITY, mMQTTCamera , R.string.emergency_video_sensor_sensitivity,"video_sensitivity", DPModel.INSTANCE.getLevelDpMultiLanguage(mContext), "cameraSetting_emergencyVideoSensitivity"));
        seniorFuncs.add(new FuncCommonSwitchItem(mMQTTCamera , R.string.time_iapse_video, "time_iapse_video", "cameraSetting_timeLapseVideo"));
        seniorFuncs.add(new FuncCommonSwitchItem(mMQTTCamera , R.string.the_car_ahead, "car_ahead", "cameraSetting_carAhead"));
        seniorFuncs.add(new FuncCommonSwitchItem(mMQTTCamera , R.string.distance_warning_of_the_vehicle_ahead, "warning_ahead", "cameraSetting_warningAhead"));
        seniorFuncs.add(new FuncCommonSwitchItem(mMQTTCamera , R.string.traffic_light_recognition, "traffic_light_reco", "cameraSetting_trafficLightRecognition"));
        seniorFuncs.add(new FuncCommonSwitchItem(mMQTTCamera , R.string.speed_limit_sign, "speed_limit_sign", "cameraSetting_speedLimitSign"));

        boolean isAddSeniorTitle = false;
        // Stops at the first supported item. For example, if only the preset-point item reports
        // isSupport(), the loop finds it and the title is flagged true; if none does, it stays
        // false.
        for (int i = 0; i < seniorFuncs.size(); i++) {
            if (seniorFuncs.get(i).isSupport()) {
                isAddSeniorTitle = true;
                break;
            }
        }
        mAllFuncList.add(new FuncDynamicTitle(
                "cameraSetting_advanceSectionHeaderCfgItem",
                R.string.ipc_setting_advanced_setting, isAddSeniorTitle));
        mAllFuncList.addAll(seniorFuncs);
    }

    private void initGateway() {
        // The gateway title is flagged by isSupportGateway(), while the gateway list item is
        // always added.
        mAllFuncList.add(new FuncDynamicTitle(
                "cameraSetting_gatewaySectionHeaderCfgItem",
                R.string.ty_gateway,
                isSupportGateway()));
        mAllFuncList.add(new FuncIPCGatewyModel(getDevId(), MSG_IPC_SETTINGS_GATEWAY_DEV_LIST));
    }

    /**
     * 判断是否支持网关设备管理Function switch
     */
    private boolean isSupportGateway() {
        String category;
        String subCategory;
        // Reads a fresh bean from home data instead of mDeviceBean; with no bean or product bean
        // the answer is false.
        DeviceBean deviceBean = TuyaIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(getDevId());
        if (deviceBean != null && deviceBean.getProductBean() != null) {
            category = deviceBean.getProductBean().getCategory();
            subCategory = deviceBean.getProductBean().getCategoryCode();
        } else {
            return false;
        }
        // True only for category "sp" with sub-category "wf_zig_sp" or "wf_sub_sp". For example,
        // "sp" with "wf_sub_sp" gives true, while "sp" with "wf_sp" gives false.
        return "sp".equals(category) && ("wf_zig_sp".equals(subCategory) || "wf_sub_sp".equals(subCategory));

    }



    private void initAddValueService() {
        boolean isSupportVideoCloudStore;
        // The value-added title is shown for a camera with cloud storage or AI value-added
        // service; a null camera manager counts as neither.
        if (mMQTTCamera != null && (mMQTTCamera.isSupportCloudStorage() || mMQTTCamera.isSupportAIValueAddedService())) {
            isSupportVideoCloudStore = true;
        } else {
            isSupportVideoCloudStore = false;
        }
        mAllFuncList.add(new FuncDynamicTitle(
                "cameraSetting_valueAddedSectionHeaderCfgItem",
                R.string.ipc_settings_page_value_added_services_txt,
                isSupportVideoCloudStore
        ));
        // The cloud-store item also receives the 4G config flag found by getProductConfig, which
        // stays false on the other layouts.
        mAllFuncList.add(new FuncVideoCloudStore(MSG_CLICK_VIDEO_CLOUD_STORE, mMQTTCamera, isProductConfig4g));
    }

    private void initAI() {
        // The AI title is flagged by face-recognition support; the face item itself is always
        // added.
        mAllFuncList.add(new FuncDynamicTitle(
                "cameraSetting_faceSectionHeaderCfgItem",
                R.string.ipc_settings_ai,
                mMQTTCamera.isSupportFaceRecognition()
        ));
        mAllFuncList.add(new FaceDetectModel(mMQTTCamera, MSG_FACE_DETECT_CLICK));
    }

    private void initStorage() {
        // Two sections: SD storage is flagged by the SD card check, and recording is flagged by
        // FuncRecordSetting.isSupportRecord, which also receives the gateway camera.
        mAllFuncList.add(new FuncDynamicTitle(
                "cameraSetting_storageSectionHeaderCfgItem",
                R.string.ipc_settings_page_storage_txt,
                FuncSDSetting.isSupportSDCard(mMQTTCamera)));
        mAllFuncList.add(new FuncSDSetting(MSG_CLICK_SD_STORAGE, mMQTTCamera));//SD存储设置

        // One record check result flags both the record title and the record item.
        boolean isSupportSDCard = FuncRecordSetting.isSupportRecord(getDevId(), mMQTTCamera, mMQTTGWCamera);
        mAllFuncList.add(new FuncDynamicTitle(
                "cameraSetting_recordSectionHeaderCfgItem",
                R.string.ipc_basic_record,
                isSupportSDCard
        ));
        mAllFuncList.add(new FuncRecordSetting(MSG_CLICK_RECORD_SETTING, isSupportSDCard));//是否开启录像
    }

    private void initOffline() {
        // The title and the item share the support flag; the item also receives the current on or
        // off state from getOfflineNotice.
        mAllFuncList.add(new FuncDynamicTitle("cameraSetting_offlineSectionHeaderCfgItem",
                R.string.ty_activator_off_line_warn, isSupportOfflineNotice));
        mAllFuncList.add(new FuncDevOffline(MSG_ON_OFFLINE_NOTICE_CLICK, isSupportOfflineNotice, isOfflineNotice));
    }

    private void initOther() {
        mAllFuncList.add(new FuncDynamicTitle(
                "cameraSetting_otherSectionHeaderCfgItem", R.string.ipc_settings_page_other_function_txt));
        mAllFuncList.add(new FuncFeedback(MSG_CLICK_FEEDBACK));
        // Sharing is left out for base stations and sub-devices.
        if (!isStation() && !DeviceInfoUtils.isSubDevice(mDeviceBean)) {
            mAllFuncList.add(new FuncShare(MSG_CLICK_SHARE));
        }
        if (AddShortcutUtils.isSupportShortcutItem(mContext, getDevId())){
            mAllFuncList.add(new FuncAddDesktop(MSG_ADD_HOMEPAGE));
        }

        if (inOnline()) {
            // The firmware item is added only online and is given the OTA manager it uses for
            // version checks.
            mAllFuncList.add(new FuncBaseFirmWareInfo(MSG_CLICK_FIRM_WARE_NIFO, mIPCOTAManager));
        }

        DevFunc devFunc;
        // isShowSpace is passed to the remove item. It stays true when offline or when the restart
        // item is unsupported, and becomes false only when an online restart item reports support.
        boolean isShowSpace = true;
        if (inOnline()) {
            // NVR or DVR stations get the station restart item; every other online device gets the
            // plain restart item.
            if (isNvrDevice(mDeviceBean)) {
                devFunc = new FuncRestartStationDev(MSG_CLICK_STATION_RESTART, mMQTTCamera);
            } else {
                devFunc = new FuncRestartDev(MSG_CLICK_RESTART, mMQTTCamera);
            }
            mAllFuncList.add(devFunc);
            isShowSpace = !devFunc.isSupport();
        }


        // Devices whose mesh parent is an NVR or DVR get no remove item.
        if(!isNvrSubDevice(mDeviceBean)) {
            mAllFuncList.add(new FuncRemoveDev(MSG_CLICK_REMOVE, isShowSpace));
        }
    }

    private boolean isSupportAp() {
        // Returns the cached value at once, default false. The server answer arrives later through
        // requestApBusiness and does not change this return value.
        isSupportAp = sharedPreferencesUtil != null && sharedPreferencesUtil.getBooleanValue("mode_ap_support", false);
        requestApBusiness();
        return isSupportAp;
    }

    /**
     * 从服务端刷新AP模式支持状态并缓存
     */
    private void requestApBusiness() {
        if (panelMoreBusiness != null) {
            panelMoreBusiness.getAPStatus(getDevId(), new Business.ResultListener<JSONObject>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, JSONObject jsonObject, String s) {

                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, JSONObject jsonObject, String s) {
                    // A null response counts as unsupported. When the answer differs from the
                    // cached value, the first FuncCameraAP in the list is patched and a refresh is
                    // posted, so a stale cache self-corrects after one round trip.
                    if (jsonObject != null) {
                        boolean ap = jsonObject.getBoolean("businessResult");
                        if (ap != isSupportAp) {
                            for (ICameraFunc func : mAllFuncList) {
                                if (func instanceof FuncCameraAP) {
                                    ((FuncCameraAP) func).setSupport(ap);
                                    mHandler.sendEmptyMessage(MSG_UPDATE_LIST);
                                    break;
                                }
                            }
                        }
                        isSupportAp = ap;
                    } else {
                        isSupportAp = false;
                    }
                    // The answer is saved so the next isSupportAp() call starts from it.
                    if (sharedPreferencesUtil != null) {
                        sharedPreferencesUtil.putBooleanValue("mode_ap_support", isSupportAp);
                    }
                }
            });
        }
    }

    private void updateShareFrom(ShareInfoBean shareInfoBean) {
        // Patches the first FuncDevFrom found and posts a single refresh; a list without one is
        // left unchanged.
        for (ICameraFunc func : mAllFuncList) {
            if (func instanceof FuncDevFrom) {
                ((FuncDevFrom) func).setShareFrom(shareInfoBean.getShareName());
                mHandler.sendEmptyMessage(MSG_UPDATE_LIST);
                break;
            }
        }
    }

    @Override
    public void onOperateClickItem(final String id) {
        // The loop does not break, so every item with this id receives the click. Each click goes
        // through beforeOperate first, and onOperate runs only when the item calls onContinue.
        for (final ICameraFunc func : mAllFuncList) {
            if (func.getId().equals(id)) {
                // 部分功能需要进行二次操作
                func.beforeOperate(new ITuyaCameraSettingInterceptCallback() {
                    @Override
                    public void onContinue() {
                        func.onOperate(id, ICameraFunc.OPERATE_TYPE.CLICK, false, mHandler);
                    }
                });

            }
        }
    }

    @Override
    public void onOperateSwitchItem(String id, boolean isOpen) {
        // Switch toggles skip beforeOperate and go straight to onOperate for every item with the
        // id.
        for (final ICameraFunc func : mAllFuncList) {
            if (func.getId().equals(id)) {
                func.onOperate(id, ICameraFunc.OPERATE_TYPE.SWITCH, isOpen, mHandler);
            }
        }
    }

    @Override
    public void renameTitle(String titleName) {
        // Only a failure is reported, as MSG_RENAME_FAIL; success posts nothing from here.
        mMQTTCamera.getTuyaDevice().renameDevice(titleName, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(MSG_RENAME_FAIL, code, error);
            }

            @Override
            public void onSuccess() {

            }
        });
    }

    @Override
    public void updateDeviceName() {
        if (mDeviceBean == null) {
            return;
        }
        // Takes the name from mDeviceBean and patches the first rename item only.
        for (ICameraFunc func : mAllFuncList) {
            if (func instanceof FuncModifyDevName) {
                ((FuncModifyDevName) func).setDeviceName(mDeviceBean.getName());
                mHandler.sendEmptyMessage(MSG_UPDATE_LIST);
                break;
            }
        }
    }

    @Override
    public void updateDevicePosition() {
        if (mDeviceBean == null) {
            return;
        }
        for (ICameraFunc func : mAllFuncList) {
            // Needs the home data instance; the room name falls back to an empty string when the
            // device has no room.
            if (func instanceof FuncModifyDevName && HomeDataManagerUtil.getDataInstance() != null) {
                RoomBean roomBean = HomeDataManagerUtil.getDataInstance().getDeviceRoomBean(mDeviceBean.getDevId());
                String roomName = "";
                if (roomBean != null) {
                    roomName = roomBean.getName();
                }
                ((FuncModifyDevName) func).setRoomName(roomName);
                mHandler.sendEmptyMessage(MSG_UPDATE_LIST);
                break;
            }
        }
    }

    @Override
    public List<IDisplayableItem> getListShowData() {
        List<IDisplayableItem> sortedDisplayItem;
        // The first manager is used only when a dynamic config exists; otherwise the V2 manager
        // processes the list. Both receive the full item list, including items that are not
        // supported.
        if (DynamicSettingManager.getInstance().isDynamicConfigExist(mContext)) {
            sortedDisplayItem = DynamicSettingManager.getInstance().getSortedDisplayItem(mContext, mAllFuncList);
        } else {
            sortedDisplayItem = DynamicSettingManagerV2.getInstance().processDisplayItem(mContext, mAllFuncList);
        }
        return sortedDisplayItem;
    }

    @Override
    public int getPIRValue() {
        try {
            // Accepts an Integer directly or anything whose string form parses as an int. For
            // example, "2" gives 2, while a non-numeric value or null gives 0.
            Object obj = mMQTTCamera.getPIR();
            if (obj instanceof Integer) {
                return (int) obj;
            } else if (obj != null) {
                return Integer.parseInt(String.valueOf(obj));
            }

        } catch (NumberFormatException e) {

        }
        return 0;
    }

    @Override
    public void setPIRValue(PIRMode value) {
        // Only stores the mode; nothing is sent until publishPIR.
        mPIRMode = value;
    }

    @Override
    public void publishPIR() {
        if (mPIRMode != null) {
            mMQTTCamera.setPIR(mPIRMode);
        } else {
            mHandler.sendEmptyMessage(MSG_PIR_NOCHANGE);
        }
    }

    @Override
    public void restartDevice() {
        // Does nothing when there is no camera manager.
        if (mMQTTCamera != null) {
            mMQTTCamera.enableRestartDevice(true);
        }
    }

    @Override
    public void enableMotionTracking(boolean isOpen) {
        if (mMQTTCamera != null) {
            // Publishes "motion_tracking" through the PTZ manager and reports the result only as
            // handler messages; there is no local state to update.
            mMQTTCamera.getPTZManager().publishDps("motion_tracking", isOpen, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    mHandler.sendEmptyMessage(MSG_MOTION_TRACKING_ERROR);
                }

                @Override
                public void onSuccess() {
                    mHandler.sendEmptyMessage(MSG_MOTION_TRACKING_SUC);
                }
            });
        }
    }

    @Override
    public void removeDevice() {
        // Without a device object nothing is sent and the self-remove flag stays untouched.
        if (mMQTTCamera.getTuyaDevice() == null) {
            return;
        }
        // The self-remove flag is set and the SelfRemove event posted before the request is sent.
        selfRemove = true;
        TuyaSmartSdk.getEventBus().post(new SelfRemove());
        mMQTTCamera.getTuyaDevice().removeDevice(new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(MSG_REMOVE_FAIL, code, error);
            }

            @Override
            public void onSuccess() {
                // On success the handler is told first, then the device service is notified with
                // the device id.
                mHandler.sendEmptyMessage(MSG_REMOVE_SUCC);
                if (mAbsDeviceService != null && mDeviceBean != null) {
                    mAbsDeviceService.onDeviceRemoved(mDeviceBean.getDevId());
                }
            }
        });
    }

    @Override
    public void checkVersion() {
        // Starts the check on the OTA manager; the result is handled outside this method.
        mIPCOTAManager.checkFirmwareVersionUpdate();
    }

    public void onEventMainThread(DevPanelMoreDotEventModel event) {
        // Any panel-more dot event simply redraws the current list.
        mHandler.sendEmptyMessage(MSG_UPDATE_LIST);
    }

    @Override
    public void onEventMainThread(CameraNotifyModel event) {
        // The base class handles the event first. The PIR, SLEEP and DEVICE_STATUS branches
        // compare the event's hash code with this model's identity hash to decide whether this
        // instance sent it.
        super.onEventMainThread(event);
        if (event.getAction() == CameraNotifyModel.ACTION.FIRMWARE_UPGRADE) {
            firmwareVersionDeal(event);
        } else if (event.getAction() == CameraNotifyModel.ACTION.PIR) {
            // PIR results from any source are passed on, with isSelf telling pirDeal whether this
            // instance sent the request.
            pirDeal(event, event.getHashCode() == System.identityHashCode(this));
        } else if (event.getAction() == CameraNotifyModel.ACTION.SLEEP) {
            sleepDeal(event);
        } else if (event.getAction() == CameraNotifyModel.ACTION.DEVICE_STATUS) {
            if (event.getHashCode() != System.identityHashCode(this)) {
                return;
            }
            // A device-status event rebuilds the list only when AP mode is now open; leaving AP
            // mode does not rebuild it here.
            if (isApModeOpen()) {
                initApModeDeviceItems();
            }
        }
    }

    @Override
    public void onDeviceDpUpdate(String dpCode) {
        super.onDeviceDpUpdate(dpCode);
        // Besides the base handling, only the "ipc_anti_dismantle" DP triggers a redraw here.
        if ("ipc_anti_dismantle".equals(dpCode)) {
            mHandler.sendEmptyMessage(MSG_UPDATE_LIST);
        }
    }

    private void sleepDeal(CameraNotifyModel event) {
        L.i(TAG, event.toString());
        // Sleep events from other instances are ignored after logging.
        if (event.getHashCode() != System.identityHashCode(this)) {
            return;
        }
        L.i(TAG, "isPrivateMode =" + isPrivateMode());
        // 隐私模式
        if (isPrivateMode()) {
            setPrivacyModeAction();
        } else {
            setOnlineModeAction();
        }
    }

    private void pirDeal(CameraNotifyModel event, boolean isSelf) {
        // Status 2 is handled as the failure case and shown only for this instance's own request;
        // any other status is reported as success whatever its source.
        if (event.getStatus() == 2) {
            if (isSelf) {
                mHandler.sendEmptyMessage(MSG_PIR_ERROR);
            }
        } else {
            mHandler.sendEmptyMessage(MSG_PIR_SUC);
        }
    }

    private void firmwareVersionDeal(CameraNotifyModel event) {
        switch (event.getSubAction()) {
            // REQUEST_STATUS passes the event's object on as the version-check result; OVER closes
            // the camera screens through ActivityUtils.finishCamera.
            case REQUEST_STATUS:
                L.d(TAG, "get a firmwareVersionDeal REQUEST_STATUS");
                resultSuccess(MSG_FIRMWARE_VERSION_CHECK_SUCC, event.getObj());
                break;
            case OVER:
                L.d(TAG, "get a firmwareVersionDeal OVER");
                ActivityUtils.finishCamera();
                break;
            default:
                break;
        }
    }

    @Override
    public void removeShareDevice() {
        // Follows the same order as removeDevice, but the share is removed by a server call, and
        // errors come from the business response.
        if (mDeviceBean != null) {
            selfRemove = true;
            TuyaSmartSdk.getEventBus().post(new SelfRemove());
            panelMoreBusiness.removeShareDev(mDeviceBean.getDevId(), new Business.ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse bizResponse, Boolean aBoolean, String s) {
                    resultError(MSG_REMOVE_FAIL, bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }

                @Override
                public void onSuccess(BusinessResponse bizResponse, Boolean aBoolean, String s) {
                    mHandler.sendEmptyMessage(MSG_REMOVE_SUCC);
                    if (mAbsDeviceService != null && mDeviceBean != null) {
                        mAbsDeviceService.onDeviceRemoved(mDeviceBean.getDevId());
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Each business object is destroyed and set to null. requestApBusiness checks for null, so
        // a later call after destroy sends nothing. Clearing offLineInteractor makes
        // setOfflineNotice a no-op. super runs last.
        if (panelMoreBusiness != null) {
            panelMoreBusiness.onDestroy();
            panelMoreBusiness = null;
        }
        if (recommendGoodsBusiness != null) {
            recommendGoodsBusiness.onDestroy();
            recommendGoodsBusiness = null;
        }
        if (hBusiness != null) {
            hBusiness.onDestroy();
            hBusiness = null;
        }
        offLineInteractor = null;
        super.onDestroy();
    }

    @Override
    public String getProductId() {
        // Null when there is no device bean.
        if (mDeviceBean != null) {
            return mDeviceBean.getProductId();
        } else {
            return null;
        }

    }

    @Override
    public String getDevId() {
        // This override reads from mDeviceBean, not the id given to the constructor, and returns
        // null without a bean. Every preference key and server request in this class uses it.
        if (mDeviceBean != null) {
            return mDeviceBean.getDevId();
        } else {
            return null;
        }
    }

    @Override
    public String getUUID() {
        if (mDeviceBean != null) {
            // Null when there is no device bean.
            return mDeviceBean.getUuid();
        } else {
            return null;
        }
    }

    @Override
    public void restartStationDevice() {
        // Does nothing when there is no camera manager.
        if (mMQTTCamera != null) {
            mMQTTCamera.enableRestartStationDevice(true);
        }
    }

    @Override
    public void setOfflineNotice(final boolean open) {
        // Works only after getOfflineNotice has created the interactor; otherwise the call is
        // ignored and no message is sent.
        if (offLineInteractor != null) {
            offLineInteractor.updateOfflineStatus(getDevId(), open, new OffLineInteractor.UpdateOfflineStatusListener() {
                @Override
                public void onUpdateSuccess(UpdateOffLineBean updateOffLineBean) {
                    // On success the flag is updated and the first FuncDevOffline is patched
                    // through setSupport with the new on or off state. MSG_OFFLINE_NOTICE is then
                    // sent with 0 and the result bean.
                    isOfflineNotice = open;
                    for (ICameraFunc func : mAllFuncList) {
                        if (func instanceof FuncDevOffline) {
                            ((FuncDevOffline) func).setSupport(isOfflineNotice);
                            mHandler.sendEmptyMessage(MSG_UPDATE_LIST);
                            break;
                        }
                    }
                    mHandler.sendMessage(MessageUtil.getMessage(MSG_OFFLINE_NOTICE, 0, updateOffLineBean));
                }

                @Override
                public void onUpdateFailure(boolean status) {
                    // A failure sends MSG_OFFLINE_NOTICE with 1 and leaves isOfflineNotice
                    // unchanged.
                    mHandler.sendMessage(MessageUtil.getMessage(MSG_OFFLINE_NOTICE, 1));
                }
            });
        }
    }

    private boolean isToco() {
        if (mDeviceBean == null) {
            return false;
        }
        // Matches the bean's UI name exactly; a missing bean gives false.
        return "TOSEECamera".equals(mDeviceBean.getUiName());
    }

    private boolean isStation() {
        // A base station is recognized only by the exact UI name "ipcBaseStation".
        return mDeviceBean != null && "ipcBaseStation".equals(mDeviceBean.getUiName());
    }


    private boolean isNvrDevice(DeviceBean mDeviceBean) {
        // True only for a base station whose home-data bean has category "nvr" or "dvr". A station
        // missing from home data gives false.
        boolean result = false;
        if (mDeviceBean != null && "ipcBaseStation".equals(mDeviceBean.getUiName())) {
            DeviceBean jzBean = TuyaIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(mDeviceBean.getDevId());
            if (jzBean == null) {
                return false;
            }
            String category = jzBean.getProductBean().getCategory();
            if (category.equals("nvr") || category.equals("dvr")) {
                result = true;
            }
        }
        return result;
    }

    private boolean isNvrSubDevice(DeviceBean mDeviceBean) {
        boolean result = false;
        // Looks up the parent device by mesh id; the device counts as an NVR sub-device when that
        // parent's category is "nvr" or "dvr". A missing mesh id or parent gives false.
        if (mDeviceBean != null && mDeviceBean.getMeshId() != null) {
            DeviceBean jzBean = TuyaIPCSdk.getHomeProxy().getDataInstance().getDeviceBean(mDeviceBean.getMeshId());
            if (jzBean == null) {
                return false;
            }
            String category = jzBean.getProductBean().getCategory();
            if (category.equals("nvr") || category.equals("dvr")) {
                result = true;
            }
        }
        return result;
    }

}
