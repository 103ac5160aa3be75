/*
 * Handles the list of devices found by a lightning scan and hands their results to the result
 * page. Gateway sub-devices are split into successes and errors from the user's selection. Wi-Fi
 * lightning results are read back from BindDeviceManager after the bind page returns. Both paths
 * fill mSuccessBeans and mConfigErrorDevs and call gotoConfigCompleteActivity, which starts the
 * result page and registers a listener. When the user leaves that page, the listener builds an
 * Intent of success ids for the view. The context is cast to Activity in several places, so it
 * must be an Activity.
 */
package com.tuya.smart.activator.auto.ui.lightning.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.tuya.smart.activator.auto.ui.R;
import com.tuya.smart.activator.auto.ui.lightning.activity.LightningDeviceBindActivity;
import com.tuya.smart.activator.auto.ui.lightning.view.IScanFindConfigView;
import com.tuya.smart.activator.core.api.TyActivatorDeviceCoreKit;
import com.tuya.smart.activator.core.api.TyDeviceActivator;
import com.tuya.smart.activator.core.api.bean.TyActivatorScanDeviceBean;
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean;
import com.tuya.smart.activator.result.api.TyActivatorResultManager;
import com.tuya.smart.activator.result.api.interfaces.IResultListener;
import com.tuya.smart.activator.ui.kit.analysis.TyActivatorEventPointsUploadKit;
import com.tuya.smart.activator.ui.kit.bean.DeviceScanConfigBean;
import com.tuya.smart.activator.ui.kit.utils.BindDeviceManager;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.IQurryDomainCallback;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.ArrayList;
import java.util.List;

public class ScanConfigDevicePresenter extends BasePresenter {
    protected Context mContext;
    /**
     * 成功添加的设备集合
     */
    private List<DeviceBean> mSuccessBeans = new ArrayList<>();
    /**
     * Error beans of devices that failed or were limited, shared with the result page and used to
     * drop ids from the success list.
     */
    protected List<TyDeviceActiveLimitBean> mConfigErrorDevs = new ArrayList<>();
    public static final int BACK_FROM_DEVICE_BIND_WIFI_LIGHTNING = 2050;

    /**
     * 扫描到的闪电配网设备
     */
    protected List<DeviceScanConfigBean> mScanedDevBeans = new ArrayList<>();
    // 视图回调
    private IScanFindConfigView mView;

    /**
     * The context is also cast to Activity by gotoConfigCompleteActivity and showFailureTip, so an
     * Activity must be passed.
     */
    public ScanConfigDevicePresenter(Context context, IScanFindConfigView view) {
        super(context);
        this.mContext = context;
        this.mView = view;
    }

    /**
     * Copies the entries into the presenter's own list, so later changes to the caller's list do
     * not affect it.
     */
    public void setScanedDevBeans(List<DeviceScanConfigBean> scanedDevBeans) {
        this.mScanedDevBeans.clear();
        this.mScanedDevBeans.addAll(scanedDevBeans);
    }

    /**
     * 打开闪电 Wi-Fi 设备绑定页面
     */
    public void startWifiLightningDeviceConfig(List<DeviceScanConfigBean> configBeans) {
        // Opens the bind page for the given beans. Its outcome comes back through
        // onWifiLightningConfigResult.
        LightningDeviceBindActivity.openLightningBindAction(mContext, configBeans);
    }

    /**
     * 闪电 Wi-Fi 取消配网设备逻辑
     */
    public void cancelWifiLightningDeviceStatus(List<TyActivatorScanDeviceBean> searchBeans) {
        // Passes the scan beans straight to the activator, which clears their lightning activation
        // state.
        TyDeviceActivator.INSTANCE.canelLightningDeviceStatus(searchBeans);
    }

    /**
     * 闪电网关配网逻辑，收集选中设备的配网结果并跳转配网结果页面
     *
     * @param configBean 网关配网所需参数集合
     */
    public void startGatewaySubDevs(List<DeviceScanConfigBean> configBean) {
        // A null or empty list does nothing, and the previous results are kept.
        if (configBean == null || configBean.size() == 0) {
            return;
        }
        // Both lists are reset so results from an earlier run are not mixed in.
        mConfigErrorDevs.clear();
        mSuccessBeans.clear();
        for (DeviceScanConfigBean bean : configBean) {
            if (bean != null) {
                if (bean.isSelected()) {
                    // Only selected beans count. An error bean takes priority, so a bean with both
                    // an error and a device is listed as an error.
                    if (bean.getErrorRespBean() != null) {
                        mConfigErrorDevs.add(bean.getErrorRespBean());
                    } else if (bean.getDeviceBean() != null) {
                        mSuccessBeans.add(bean.getDeviceBean());
                    }
                }
            }
        }
        // Type 8 marks the gateway path, and it has no config id.
        gotoConfigCompleteActivity(8, null);
    }

    /**
     * 恢复出厂设置（重置设备）
     */
    public void resetDevice(List<String> tokens, List<String> devList) {
        // Forwards the tokens and device ids to the activator's reset call.
        TyDeviceActivator.INSTANCE.resetDevice(tokens, devList);
    }

    /**
     * 跳转配网结果页面，并注册结果页面返回回调
     */
    private void gotoConfigCompleteActivity(final int type, final String configId) {
        // The result page reads these lists. The event reports the total of successes plus errors,
        // for example 3 + 1 = 4.
        TyActivatorResultManager.INSTANCE.setDeviceList(mSuccessBeans, mConfigErrorDevs);
        TyActivatorEventPointsUploadKit.getInstance().eventFinishBusinessFlow(mSuccessBeans.size() + mConfigErrorDevs.size(), 0);
        TyActivatorResultManager.INSTANCE.actionStartPage((Activity) mContext, 0, false);
        TyActivatorResultManager.INSTANCE.registerResultListener(new IResultListener() {
            @Override
            public void finishAndBackActivity(boolean isPanelOpen, List<String> fairDevs) {
                // With no successes, the listener returns without an Intent, so the view is not
                // called.
                if (mSuccessBeans == null || mSuccessBeans.isEmpty()) {
                    return;
                } else {
                    // 清空绑定数据
                    BindDeviceManager.getInstance().onDestroy();
                    // BindDeviceManager is already cleared at this point, even if the activity is
                    // finishing and no Intent is sent.
                    if (((Activity) mContext).isFinishing()) {
                        return;
                    }
                    Intent intent = new Intent();
                    intent.putExtra("isPanelOpen", isPanelOpen);
                    intent.putExtra("devType", type);
                    intent.putExtra("configId", configId);
                    // The mesh id is taken from the first success only, and only when it is a
                    // ZigBee sub-device.
                    DeviceBean bean = mSuccessBeans.get(0);
                    if (bean != null && bean.isZigBeeSubDev()) {
                        String meshId = bean.getMeshId();
                        intent.putExtra("meshId", meshId);
                    }
                    ArrayList<String> devIdList = new ArrayList<>();
                    for (DeviceBean deviceBean : mSuccessBeans) {
                        if (!TextUtils.isEmpty(deviceBean.getDevId())) {
                            devIdList.add(deviceBean.getDevId());
                        }
                    }
                    // ArrayList.remove(Object) drops one matching entry per error id, so an id
                    // that is both a success and an error is left out of the success list.
                    for (TyDeviceActiveLimitBean errorDev : mConfigErrorDevs) {
                        if (!TextUtils.isEmpty(errorDev.getId())) {
                            devIdList.remove(errorDev.getId());
                        }
                    }
                    if (fairDevs != null && !fairDevs.isEmpty()) {
                        // The cast requires fairDevs to be an ArrayList at run time.
                        intent.putStringArrayListExtra("config_failure_id_list", (ArrayList<String>) fairDevs);
                    }
                    intent.putStringArrayListExtra("config_success_id_list", devIdList);
                    mView.onResultByBindDeviceSuccessPage(intent);
                }
            }
        });
    }

    /**
     * 闪电 Wi-Fi 配网结果回调
     */
    public void onWifiLightningConfigResult(String configId, boolean isSuccess) {
        // 清空之前的配网结果
        mSuccessBeans.clear();
        // Both lists are cleared first, so a failed Wi-Fi result leaves them empty.
        mConfigErrorDevs.clear();
        // 从 BindDeviceManager 恢复配网结果
        if (isSuccess) {
            List<DeviceBean> gwBeanList = BindDeviceManager.getInstance().getDevList();
            if (gwBeanList != null) {
                mSuccessBeans.addAll(gwBeanList);
            }
            List<TyDeviceActiveLimitBean> gwBeanErrorList = BindDeviceManager.getInstance().getFailureList();
            if (gwBeanErrorList != null) {
                mConfigErrorDevs.addAll(gwBeanErrorList);
            }
            // Type 9 marks the Wi-Fi lightning path. Its config id is passed through to the
            // returned Intent.
            gotoConfigCompleteActivity(9, configId);
        } else {
            showFailureTip(9);
        }
    }

    /**
     * Looks up a URL by biz code and key and opens it through the router's web route under the
     * "Uri" key. An empty URL or an error does nothing.
     */
    private void goHelpUrl(String bizCode, String key) {
        TyActivatorDeviceCoreKit.INSTANCE.queryDomainByBizCodeAndKey(bizCode, key, new IQurryDomainCallback() {
            @Override
            public void onSuccess(String url) {
                if (!TextUtils.isEmpty(url)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("Uri", url);
                    UrlRouter.execute(UrlRouter.makeBuilder(mContext, "tuyaweb", bundle));
                }
            }

            @Override
            public void onError(String code, String error) {
            }
        });

    }

    /**
     * The type argument is not read by the dialog. The cancel callback opens the network FAQ, the
     * confirm callback only returns, and both return true.
     */
    public void showFailureTip(final int type) {
        FamilyDialogUtils.showCustomConfirmAndCancleDialog((Activity) mContext, "", "", LayoutInflater.from(mContext)
                .inflate(R.layout.config_failure_icon_layout, null), mContext.getString(R.string.ty_ez_help), mContext.getString(R.string.ty_ez_status_failed_know), new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object o) {
                return true;
            }

            @Override
            public boolean onCancel(Object o) {
                goHelpUrl("faq", "network");
                return true;
            }
        });
    }

    /**
     * Only ids found in the local device data are removed. Each removal runs on its own callback,
     * and its result is ignored.
     */
    public void removeDevList(List<String> devIds) {
        if (devIds == null || devIds.size() == 0) {
            return;
        }

        for (String devId : devIds) {
            DeviceBean deviceBean = TyActivatorDeviceCoreKit.INSTANCE.getDataInstance().getDev(devId);
            if (deviceBean == null) {
                continue;
            } else {
                ITuyaDevice mITuyaDevice = TyActivatorDeviceCoreKit.INSTANCE.newDeviceInstance(devId);
                if (mITuyaDevice != null) {
                    mITuyaDevice.removeDevice(new IResultCallback() {
                        @Override
                        public void onError(String code, String error) {

                        }

                        @Override
                        public void onSuccess() {

                        }
                    });
                }
            }

        }
    }
}
