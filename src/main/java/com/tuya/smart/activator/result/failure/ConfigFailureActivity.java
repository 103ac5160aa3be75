/*
 * Shows the screen after a device fails to join the network, choosing the title, hint text and
 * troubleshooting steps from the connection mode and optional error code passed in the launch
 * extras. onCreate reads the extras, binds the views and starts the support-URL lookup, builds the
 * step list, then logs a timeout event; initData needs both the parsed extras and the bound views,
 * so that order matters. Two background lookups write shared fields: one fills mManualServiceUrl
 * and shows the report link, the other fills mThirdBean for the retry button. The retry button
 * picks the next page from the mode and these fields, then closes this screen.
 */
package com.tuya.smart.activator.result.failure;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.activator.config.api.TuyaDeviceActivatorManager;
import com.tuya.smart.activator.core.api.TyActivatorDeviceCoreKit;
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveErrorCode;
import com.tuya.smart.activator.device.list.api.TyDeviceListManager;
import com.tuya.smart.activator.extra.bean.CategoryLevelThirdBean;
import com.tuya.smart.activator.guide.api.TyGuideDeviceService;
import com.tuya.smart.activator.guide.api.callback.IResultResponse;
import com.tuya.smart.activator.guide.api.constant.ConfigModeEnum;
import com.tuya.smart.activator.relation.api.TyActivatorRelationKit;
import com.tuya.smart.activator.reslut.R;
import com.tuya.smart.activator.result.business.CommonServiceBusiness;
import com.tuya.smart.activator.result.success.adapter.ActivatorFailureAdapter;
import com.tuya.smart.activator.ui.body.api.TyActivatorUiBodyManager;
import com.tuya.smart.activator.ui.body.api.constant.RestartWifiChooseType;
import com.tuya.smart.activator.ui.kit.analysis.TyActivatorEventPointsUploadKit;
import com.tuya.smart.activator.ui.kit.constant.ActivatorContext;
import com.tuya.smart.activator.ui.kit.utils.CacheUtil;
import com.tuya.smart.activator.ui.kit.utils.fileprovider.ResetDataRepo;
import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.android.user.api.ICommonConfigCallback;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.theme.TyTheme;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.uispecs.component.toolbar.ToolbarIcon;
import com.tuya.smart.utils.CommonUtil;
import com.tuya.smart.utils.ProgressUtil;
import com.tuya.smart.utils.ResourceUtils;
import com.tuya.smart.utils.ToastUtil;
import com.tuya.smart.widget.common.toolbar.TYCommonToolbar;
import com.tuya.smart.widget.common.toolbar.bean.ToolbarActionType;
import com.tuya.smart.widget.common.toolbar.bean.ToolbarBean;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class ConfigFailureActivity extends BaseActivity {
    private static final String TAG = "ConfigFailureActivity";
    /**
     * Connection mode from the "CONFIG_WAY" extra, or -1 when missing; -1 matches no mode, so
     * initData uses the generic step text and retry uses the reset page.
     */
    private int mConfigWay;
    //文案显示
    private String failureTitle;
    /**
     * Starts as the "config_failure_msg" extra, but parseErrorCode runs after it is read and
     * overwrites it, so a passed error code takes priority.
     */
    private String failureMsg;
    /**
     * Level-three category detail for pid, set only by the lookup in getSwitchConfigWay; while
     * null, retry for BLE_WIFI and ZigBee sub-devices falls back to startDeviceActiveAction.
     */
    private CategoryLevelThirdBean mThirdBean;
    private TextView mSwitchConfigBt, mRetryTv;
    //确定
    private TextView mStepRetryBt;
    /**
     * Lines shown in the step RecyclerView, in insertion order; updateStepView may add one last
     * line before handing the list to the adapter.
     */
    private List<String> mStepTexts;
    private List<String> mItemStr;
    private String pid;
    private RecyclerView mRvStep;
    /**
     * EZ failure count must be above this, so at least 2, before the retry and switch buttons are
     * restyled.
     */
    private static final int EZ_CONFIG_FAILURE_COUNTS_ONE = 1;
    private TextView mFailureTitle;

    private TyGuideDeviceService tyGuideDeviceServiceImpl;
    /**
     * Set only when the launch extras carry an error code; while non-null, tapping a step opens
     * the error-specific help page instead of the general FAQ.
     */
    private TyDeviceActiveErrorCode mErrorCode;
    private static final String SUPPORT_ASSIST_ACTIVE = "supportAssistActive";
    private String deviceName;
    /**
     * Filled asynchronously by isNeedShowManualService; the report link is used only once this is
     * non-empty.
     */
    private String mManualServiceUrl;

    @Override
    public void initSystemBarColor() {
        CommonUtil.initSystemBarColor(this, TyTheme.INSTANCE.getB6(), true, TyTheme.INSTANCE.isLightColor(TyTheme.INSTANCE.getB6()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_activator_failure);
        // Must run before initData, which branches on the mode, pid and error code read here.
        initBundle();
        initWidget();
        initData();
        // The event key is sent unchanged every time this screen is created.
        uploadTimeoutErrorMsg();
    }

    public void initBundle() {
        if (getIntent() == null) {
            return;
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing bundle leaves mConfigWay at its field default 0, not -1; only a missing
            // key inside a present bundle gives -1.
            mConfigWay = bundle.getInt("CONFIG_WAY", -1);
            failureMsg = bundle.getString("config_failure_msg", "");
            // The extra is read twice, once to test for null and once to cast; the cast assumes
            // the sender stored a TyDeviceActiveErrorCode.
            if (bundle.getSerializable("BLE_WIFI_OR_AP_ERROR_CODE") != null) {
                mErrorCode = (TyDeviceActiveErrorCode) bundle.getSerializable("BLE_WIFI_OR_AP_ERROR_CODE");
                parseErrorCode(mErrorCode);
            }
            pid = bundle.getString("config_failure_pid", "");
            deviceName=bundle.getString("config_device_name","");
        }
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    @Override
    protected void initToolbar() {
        TYCommonToolbar toolbar = findViewById(R.id.toolbar);
        //左边
        toolbar.addLeftAction(new ToolbarBean(ToolbarActionType.Icon, ToolbarIcon.CLOSE.getResId(), v -> finishConfigProgress()));

    }

    public void initWidget() {
        initToolbar();
        mFailureTitle = findViewById(R.id.tv_activity_dev_no_response);
        mRetryTv = findViewById(R.id.tv_activity_retry);
        mStepRetryBt = findViewById(R.id.activity_retry_step_bt);
        mStepRetryBt.setOnClickListener(mViewClickListener);
        mSwitchConfigBt = findViewById(R.id.activity_switch_config_way_bt);
        mSwitchConfigBt.setOnClickListener(mViewClickListener);
        // Hidden by default; initData shows it again only for EZ devices that also list AP among
        // their link modes.
        mSwitchConfigBt.setVisibility(View.GONE);
        mRvStep = findViewById(R.id.rv_step);
        // Starts an asynchronous request; the report link stays hidden unless it succeeds and the
        // package check in checkFeedBackShow passes.
        isNeedShowManualService();
    }

    public void initData() {
        mStepTexts = new ArrayList<>();
        mItemStr = new ArrayList<>();
        // Each branch fills mStepTexts, and sometimes the title, hint and retry text, for one
        // mode. Modes with no branch of their own, including the -1 default, get one generic line.
        if (mConfigWay == ConfigModeEnum.EZ.getType()) {
            mItemStr.add(getString(R.string.ty_activator_feedback_item1));
            mItemStr.add(getString(R.string.ty_activator_feedback_item2));
            mItemStr.add(getString(R.string.ty_activator_feedback_item4));
            mStepTexts.add(getString(R.string.ty_activator_ez_failure1));
            mStepTexts.add(getString(R.string.ty_activator_ez_failure2));
            mStepTexts.add(getString(R.string.ty_activator_ezAp_failure));
            CategoryLevelThirdBean categoryLevelThirdBean = ActivatorContext.INSTANCE.getTargetActivatorCategory();
            List<Integer> linkModels = null;
            if (categoryLevelThirdBean != null) {
                linkModels = categoryLevelThirdBean.getLinkModeTypes();
                // The switch button appears only when the AP/EZ dialog is off and the category
                // lists both the EZ and AP link modes; without a target category, linkModels stays
                // null and the hint below is never replaced.
                if (!ActivatorContext.INSTANCE.isApEzDialogEnable() && linkModels != null) {
                    //ez模式的设备才会展示，并且已有ap模式
                    if (linkModels.contains(ConfigModeEnum.EZ.getType()) && linkModels.contains(ConfigModeEnum.AP.getType())) {
                        mSwitchConfigBt.setVisibility(View.VISIBLE);
                    }
                }
            }
            int ezConfigFailureCounts = ActivatorContext.INSTANCE.getEzConfigFailureCount();
            // With a count of 2 or more, retry gets the secondary style and switch gets the
            // primary style, unless the AP/EZ dialog is enabled.
            if (ezConfigFailureCounts > EZ_CONFIG_FAILURE_COUNTS_ONE) {
                if (!ActivatorContext.INSTANCE.isApEzDialogEnable()) {
                    mStepRetryBt.setBackgroundResource(R.drawable.shape_config_failure_b3);
                    mStepRetryBt.setTextColor(ResourceUtils.getColor(this, R.color.ty_theme_color_b3_n1));
                    mSwitchConfigBt.setBackgroundResource(R.drawable.shape_config_failure_m1);
                    mSwitchConfigBt.setTextColor(ResourceUtils.getColor(this, R.color.ty_theme_color_m1_n1));
                }
                if (linkModels != null && linkModels.contains(2)) {
                    mRetryTv.setText(R.string.ty_activator_failure_switch_tips);
                }
            }
        } else if (mConfigWay == ConfigModeEnum.AP.getType()) {
            // With an error code, the title and the single step come from parseErrorCode;
            // failureMsg may be empty for some codes, and the empty line is still shown.
            if (mErrorCode != null) {
                mRetryTv.setVisibility(View.GONE);
                mFailureTitle.setText(failureTitle);
                mStepTexts.add(failureMsg);
            } else {
                mItemStr.add(getString(R.string.ty_activator_feedback_item1));
                mItemStr.add(getString(R.string.ty_activator_feedback_item3));
                mItemStr.add(getString(R.string.ty_activator_feedback_item4));
                mStepTexts.add(getString(R.string.ty_activator_ap_failure1));
                mStepTexts.add(getString(R.string.ty_activator_ap_failure2));
                mStepTexts.add(getString(R.string.ty_activator_ezAp_failure));
            }
        } else if (mConfigWay == ConfigModeEnum.ZIGSUB.getType() || mConfigWay == ConfigModeEnum.SUB433.getType()) {
            // 区分联网失败和绑定子设备失败
            if (TextUtils.isEmpty(pid)) {
                mStepTexts.add(getString(R.string.ty_activator_sub_failure1));
                mStepTexts.add(getString(R.string.ty_activator_sub_failure2));
                mStepTexts.add(getString(R.string.ty_activator_qrcodeSub_failure));
            } else {
                mStepTexts.add(getString(R.string.ty_activator_feedback_ble_sub_title));
                mStepRetryBt.setText("");
            }
        } else if (mConfigWay == ConfigModeEnum.QC.getType()) {
            mStepTexts.add(getString(R.string.ty_activator_qrcodeSub_failure));
            mStepTexts.add(getString(R.string.ty_activator_qrcode_failure2));
            mStepTexts.add(getString(R.string.ty_activator_ezAp_failure));
            mStepTexts.add(getString(R.string.ty_activator_qrcode_failure3));
            mStepTexts.add(getString(R.string.ty_activator_qrcode_failure4));
        } else if (mConfigWay == ConfigModeEnum.WN.getType()) {
            mStepTexts.add(getString(R.string.ty_activator_gateway_failure));
        } else if (mConfigWay == ConfigModeEnum.QC_NO_WIFI.getType()) {
            // Foreign accounts get the extra first step, so they see three lines instead of two.
            if (TuyaSdk.isForeignAccount()) {
                mStepTexts.add(getString(R.string.ty_activator_4g_config_failure1));
                mStepTexts.add(getString(R.string.ty_activator_4g_config_failure2));
                mStepTexts.add(getString(R.string.ty_activator_4g_config_failure3));
            } else {
                mStepTexts.add(getString(R.string.ty_activator_4g_config_failure2));
                mStepTexts.add(getString(R.string.ty_activator_4g_config_failure3));
            }
        } else if (mConfigWay == ConfigModeEnum.NB.getType() || mConfigWay == ConfigModeEnum.GPRS.getType()) {
            // A failure message from the caller replaces the default step and hides the title, so
            // the message stands alone.
            if (!TextUtils.isEmpty(failureMsg)) {
                mStepTexts.add(failureMsg);
                mFailureTitle.setVisibility(View.GONE);
            } else {
                mStepTexts.add(getString(R.string.ty_activator_gprsNB_failure));
            }
        } else if (mConfigWay == ConfigModeEnum.BLE_WIFI.getType()) {
            /**
             *ble_wifi单品
             */
            if (mErrorCode != null) {
                mFailureTitle.setText(failureTitle);
                mStepTexts.add(failureMsg);
            } else {
                mStepTexts.add(getString(R.string.ty_activator_feedback_ble_sub_title));
                mStepRetryBt.setText("");
            }
            mRetryTv.setVisibility(View.GONE);
            // Cleared for both cases; getSwitchConfigWay then sets the final text, at once when
            // pid is empty or after the category lookup returns.
            mStepRetryBt.setText("");
        } else if (mConfigWay == ConfigModeEnum.WA.getType()) {
            mFailureTitle.setText(getString(R.string.ty_activator_accessory_timeout));
            mRetryTv.setText(getString(R.string.ty_activator_accessory_failure_tips));
            mStepRetryBt.setText(getString(R.string.retry));
            // The first step, checking for an assisting device, appears only when no device in the
            // current relation has the supportAssistActive meta key; the last two steps are
            // formatted with deviceName.
            if (!supportWifiAccessories()) {
                mStepTexts.add(getString(R.string.ty_activator_accessory_ensure_contain_assist_device));
            }
            mStepTexts.add(getString(R.string.ty_activator_accessory_assist_device_online));
            mStepTexts.add(getString(R.string.ty_activator_accessory_reset_ensure, deviceName));
            mStepTexts.add(getString(R.string.ty_activator_accessory_assist_device_near, deviceName));

        } else {
            mStepTexts.add(getString(R.string.ty_activator_gprsNB_failure));
        }

        // Must run after the branches above, because it overwrites the retry text they set for
        // BLE_WIFI and for any mode with a pid.
        getSwitchConfigWay();
        updateStepView();
    }


    private void checkFeedBackShow() {
        String packageName = CacheUtil.getPackageName(TuyaSdk.getApplication());
        // The report link is shown only when the application package matches one of four
        // hard-coded names; any other package returns and the link stays hidden.
        if (!(TextUtils.equals(packageName, "com.tuya.smart") || TextUtils.equals(packageName, "com.tuya.smartlife")
                || TextUtils.equals(packageName, "com.tuya.smartiot")
                || TextUtils.equals(packageName, "com.tuya.smartlifeiot"))) {
            return;
        }
        TextView tvReport = findViewById(R.id.tv_report_problem);
        tvReport.setVisibility(View.VISIBLE);
        tvReport.setOnClickListener(mViewClickListener);
    }

    private void updateStepView() {
        // EZ and AP screens get one extra closing line, added here so it always comes after the
        // mode-specific steps.
        if (mConfigWay == ConfigModeEnum.EZ.getType() || mConfigWay == ConfigModeEnum.AP.getType()) {
            mStepTexts.add(getString(R.string.ty_activator_more_question));
        }
        mRvStep.setLayoutManager(new LinearLayoutManager(this));
        // The callback ignores the tapped position: every step opens the same help page, chosen
        // only by whether an error code was passed.
        ActivatorFailureAdapter adapter = new ActivatorFailureAdapter(this, position -> {
            if (mErrorCode != null) {
                gotoAPOrBleWifiHelp();
            } else {
                gotoStepHelp(PreferencesUtil.getString("common_config_faq"), false, "");
            }
        });
        mRvStep.setAdapter(adapter);
        // submitList receives the same list object, so mStepTexts must not be changed after this
        // call.
        adapter.submitList(mStepTexts);
    }

    private View.OnClickListener mViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.activity_retry_step_bt) {//重试
                // An unknown mode returns before finish(), so the screen stays open; every other
                // retry path closes it.
                ConfigModeEnum mode = ConfigModeEnum.getFromType(mConfigWay);
                if (mode == null) {
                    return;
                }
                if (mConfigWay == ConfigModeEnum.EZ.getType() || mConfigWay == ConfigModeEnum.AP.getType()) {
                    // If the mode has a reset-step flow, it is reopened in retry mode; otherwise
                    // the older web help page is opened, if a URL exists, and the screen still
                    // finishes even when the URL is empty.
                    if (ResetDataRepo.Companion.dataProvider().isHasStepReset(mConfigWay)) {
                        TyActivatorUiBodyManager.INSTANCE.openWifiPage(ConfigFailureActivity.this, RestartWifiChooseType.RETRY, mode);
                    } else {
                        String helpUrl = ResetDataRepo.Companion.dataProvider().getOldH5Url(mConfigWay);
                        if (!TextUtils.isEmpty(helpUrl)) {
                            gotoStepHelp(helpUrl, true, "");
                        }
                    }
                } else if (mConfigWay == ConfigModeEnum.NB.getType() || mConfigWay == ConfigModeEnum.GPRS.getType()) {
                    /**
                     * 进入nbIot界面
                     */
                    TyActivatorUiBodyManager.INSTANCE.openDeviceScanActivatorPage(ConfigFailureActivity.this, mConfigWay);
                } else if (mConfigWay == ConfigModeEnum.BLE_WIFI.getType()) {
                    /**
                     * ble_wifi功能
                     */
                    if (mThirdBean == null) {
                        TuyaDeviceActivatorManager.startDeviceActiveAction(ConfigFailureActivity.this,
                                TyActivatorRelationKit.INSTANCE.getRelation().getRelationId());
                    } else {
                        TyDeviceListManager.INSTANCE.openManualPage(ConfigFailureActivity.this, mThirdBean, true);
                    }

                } else if (mConfigWay == ConfigModeEnum.ZIGSUB.getType() && !TextUtils.isEmpty(pid)) {
                    //zigbee 创建子设备 联网失败
                    if (mThirdBean != null) {
                        TyDeviceListManager.INSTANCE.goToZigbeeSubFromConfigFailure(ConfigFailureActivity.this, mThirdBean);
                        return;
                    }
                    TuyaDeviceActivatorManager.startDeviceActiveAction(ConfigFailureActivity.this,
                            TyActivatorRelationKit.INSTANCE.getRelation().getRelationId());
                } else if (mConfigWay == ConfigModeEnum.WA.getType()) {
                    TyActivatorUiBodyManager.INSTANCE.openWifiAccessoryPage(ConfigFailureActivity.this, mConfigWay, deviceName);
                } else {
                    TyActivatorUiBodyManager.INSTANCE.openDeviceResetActivatorPage(ConfigFailureActivity.this, mConfigWay);
                }
                finish();
            } else if (i == R.id.activity_switch_config_way_bt) {//切换联网方式
                // Switching is handled only for EZ, moving to AP; a tap in any other mode does
                // nothing and the screen stays open.
                if (mConfigWay == ConfigModeEnum.EZ.getType()) {
                    //切换到ap方式配置
                    if (ResetDataRepo.Companion.dataProvider().isHasStepReset(ConfigModeEnum.AP.getType())) {
                        TyActivatorUiBodyManager.INSTANCE.openWifiPage(ConfigFailureActivity.this, RestartWifiChooseType.SWITCH, ConfigModeEnum.AP);
                    } else {
                        String helpUrl = ResetDataRepo.Companion.dataProvider().getOldH5Url(ConfigModeEnum.AP.getType());
                        if (!TextUtils.isEmpty(helpUrl)) {
                            gotoStepHelp(helpUrl, true, "");
                        }
                    }
                    finish();
                }
            } else if (i == R.id.tv_report_problem) {
                if (!TextUtils.isEmpty(mManualServiceUrl)) {
                    gotoStepHelp(mManualServiceUrl, false, "");
                }
            }
        }
    };

    private void getSwitchConfigWay() {
        // Without a pid no category lookup happens; BLE_WIFI gets the acknowledge text, and other
        // modes keep the text set in initData.
        if (TextUtils.isEmpty(pid)) {
            if (mConfigWay == ConfigModeEnum.BLE_WIFI.getType()) {
                mStepRetryBt.setText(getString(R.string.ty_ez_status_failed_know));
            }
            return;
        }
        // The service is looked up once and cached in the field; if no implementation is
        // registered, nothing loads and the retry text stays as initData left it.
        if (tyGuideDeviceServiceImpl == null) {
            tyGuideDeviceServiceImpl = MicroServiceManager.getInstance().findServiceByInterface(TyGuideDeviceService.class.getName());
        }
        if (tyGuideDeviceServiceImpl != null && !TextUtils.isEmpty(pid)) {
            ProgressUtil.showLoading(ConfigFailureActivity.this, R.string.loading);
            // The loading dialog is hidden in both callbacks. Success stores the category and
            // shows try-again; failure clears it and shows the acknowledge text, which sends retry
            // down the fallback paths.
            tyGuideDeviceServiceImpl.getDeviceLevelThirdDetailData(1, pid, new IResultResponse<CategoryLevelThirdBean>() {
                @Override
                public void onSuccess(CategoryLevelThirdBean categoryLevelThirdBean) {
                    if (ProgressUtil.isShowLoading()) {
                        ProgressUtil.hideLoading();
                    }
                    mThirdBean = categoryLevelThirdBean;
                    mStepRetryBt.setText(getString(R.string.ty_activator_tryAgain));
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    if (ProgressUtil.isShowLoading()) {
                        ProgressUtil.hideLoading();
                    }
                    mThirdBean = null;
                    mStepRetryBt.setText(getString(R.string.ty_ez_status_failed_know));
                }
            });
        }
    }

    /**
     * 是否支持无线配件
     */
    private boolean supportWifiAccessories() {
        // True only when the relation returns a non-null, non-empty list of devices tagged with
        // SUPPORT_ASSIST_ACTIVE.
        List<DeviceBean> deviceBeans = TyActivatorRelationKit.INSTANCE.getRelation().getDeviceListByMetaKey(SUPPORT_ASSIST_ACTIVE);
        return deviceBeans != null && !deviceBeans.isEmpty();
    }


    public void isNeedShowManualService() {
        // The error callback is empty, so on failure mManualServiceUrl stays null and the report
        // link stays hidden.
        new CommonServiceBusiness().getCommonService(new IResultResponse<String>() {
            @Override
            public void onSuccess(String manualserviceUrl) {
                mManualServiceUrl = manualserviceUrl;
                checkFeedBackShow();
            }

            @Override
            public void onError(String code, String error) {
            }
        });
    }

    private void parseErrorCode(TyDeviceActiveErrorCode errorCode) {
        // Maps each error code to a title and sub-message for initData. Codes with no case get the
        // generic connect-failure title and the shared sub-message; three cases set an empty
        // message, which gives an empty step line.
        switch (errorCode) {
            case DATA_FORM_ERROR:
                failureTitle = getString(R.string.config_ble_wifi_form_error);
                failureMsg = "";
                break;
            case NOT_FOUND_ROUTER:
                failureTitle = getString(R.string.config_ble_wifi_not_found_router);
                failureMsg = getString(R.string.config_ble_wifi_not_found_router_sub_title);
                break;
            case WIFI_PASSWORD_ERROR:
                failureTitle = getString(R.string.config_ble_wifi_wifi_password_error);
                failureMsg = "";
                break;
            case CANNOT_NOT_CONNECT_ROUTER:
                failureTitle = getString(R.string.config_ble_wifi_connot_connect_router);
                failureMsg = getString(R.string.config_ble_wifi_other_sub_title);
                break;
            case DHCP_DISPATCH_FAIL:
                failureTitle = getString(R.string.config_ble_wifi_dhcp_dispatch_fail);
                failureMsg = getString(R.string.config_ble_wifi_other_sub_title);
                break;
            case CONNOT_NOT_CONNECT_CLOUDY:
                failureTitle = getString(R.string.config_ble_wifi_connot_connect_cloudy);
                failureMsg = getString(R.string.config_ble_wifi_other_sub_title);
                break;
            case SUB_DEV_OVER_LIMIT:
                failureTitle = getString(R.string.current_sub_devices_over_the_limit);
                failureMsg = "";
                break;
            default:
                failureTitle = getString(R.string.config_connect_fail_title);
                failureMsg = getString(R.string.config_ble_wifi_other_sub_title);
                break;
        }
    }

    /**
     * 联网失败：超时埋点
     */
    private void uploadTimeoutErrorMsg() {
        TyActivatorEventPointsUploadKit.getInstance().eventUpload("ty_gs4e2zoxcrouo3bw1x1xf4dgpkgya0f9");
    }

    /**
     * 退出
     */
    private void finishConfigProgress() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The activity is finished first, then the activation UI flow is closed, so the back key
        // and the close icon both leave the whole flow.
        super.onBackPressed();
        TyActivatorUiBodyManager.INSTANCE.close();
    }

    /**
     * 跳转到对应的help 中心
     */
    private void gotoAPOrBleWifiHelp() {
        // A full-page loader covers the screen while the common config is fetched; both callbacks
        // hide it before doing anything else.
        ProgressUtils.showLoadingViewFullPage(this);
        TyActivatorDeviceCoreKit.INSTANCE.getCommonServices(new ICommonConfigCallback() {
            @Override
            public void onSuccess(CommonConfigBean bean) {
                ProgressUtils.hideLoadingViewFullPage();
                // NOT_FOUND_ROUTER opens the router help URL; every other code opens the
                // network-failure URL, both titled with the help string. The FAQ branch runs only
                // if mErrorCode is null by the time the callback fires.
                if (mErrorCode != null) {
                    if (mErrorCode == TyDeviceActiveErrorCode.NOT_FOUND_ROUTER) {
                        gotoStepHelp(bean.getRouter_help(), false, getString(R.string.ty_ez_help));
                    } else {
                        gotoStepHelp(bean.getNetwork_failure(), false, getString(R.string.ty_ez_help));
                    }
                } else {
                    gotoStepHelp(PreferencesUtil.getString("common_config_faq"), false, "");
                }
            }

            @Override
            public void onError(String code, String error) {
                ProgressUtils.hideLoadingViewFullPage();
                // The error text from the service is shown as a toast, and no page is opened.
                ToastUtil.showToast(TuyaSdk.getApplication(), error);
            }
        });
    }

    private void gotoStepHelp(String helpUrl, boolean isFromRetry, String Title) {
        // An empty or null URL opens nothing; callers such as retry and switch may still finish
        // the screen afterwards.
        if (TextUtils.isEmpty(helpUrl)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("Uri", helpUrl);
        bundle.putBoolean("Login", true);
        bundle.putBoolean("Toolbar", true);
        bundle.putBoolean("extra_from_retry", isFromRetry);
        // The title is added only when non-empty, so pages opened without a title use the web
        // page's own title.
        if (!TextUtils.isEmpty(Title))
            bundle.putString("Title", Title);
        UrlRouter.execute(UrlRouter.makeBuilder(this, "tuyaweb", bundle));
    }

    public static void actionStart(Activity activity, Bundle bundle) {
        // A null activity returns without starting anything; the bundle is passed on as the extras
        // that initBundle reads.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, ConfigFailureActivity.class);
        intent.putExtras(bundle);
        ActivityUtils.startActivity(activity, intent, 0, false);

    }

}
