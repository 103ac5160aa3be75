/*
 * Activates a chosen set of lightning Wi-Fi devices through an ITyActiveManager in LIGHTNING mode
 * and collects one result row per device for the view. startActive starts activation and a
 * 120-second timer. Success and limited callbacks each add a row and bump their counter. The first
 * error callback or the timer adds failure rows for every device without a result, and does so
 * once only. Counts and rows are read back through the getters after the view is told to refresh.
 * onDestroy cancels the timer and stops activation.
 */
package com.tuya.smart.activator.auto.ui.lightning.presenter;

import android.content.Context;

import com.tuya.smart.activator.auto.ui.lightning.bean.ActiveResultUiBean;
import com.tuya.smart.activator.auto.ui.lightning.view.ILightningBindContract;
import com.tuya.smart.activator.core.api.TyDeviceActivator;
import com.tuya.smart.activator.core.api.bean.TyActivatorScanDeviceBean;
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveErrorBean;
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean;
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveModeEnum;
import com.tuya.smart.activator.core.api.builder.TyDeviceActiveBuilder;
import com.tuya.smart.activator.core.api.inter.ITyActiveManager;
import com.tuya.smart.activator.core.api.listener.ITyDeviceActiveListener;
import com.tuya.smart.activator.ui.kit.bean.DeviceScanConfigBean;
import com.tuya.smart.activator.ui.kit.utils.BindDeviceManager;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class LightningDeviceBindPresenter extends BasePresenter implements ILightningBindContract.Presenter {

    private ILightningBindContract.View mView;
    private ITyActiveManager mITyActiveManager;
    /**
     * Passed to the builder as the activation timeout, in seconds. The fallback timer below uses
     * the same span in milliseconds.
     */
    private static final long CONFIG_TIME_OUT = 120; // second

    /**
     * Number of non-null scanned devices passed to activation.
     */
    private int fountCount;
    private int successCount;
    /**
     * Devices whose activation came back limited, counted by showActiveResult.
     */
    private int limitCount;
    /**
     * Rows added by the single showActiveFailure pass.
     */
    private int failureCount;
    private String configId;

    private List<ActiveResultUiBean> uiBeans;
    /**
     * Ids of devices that already have a result row, success or limited. showActiveFailure skips
     * these.
     */
    private List<String> successUuids;
    private List<DeviceScanConfigBean> scanList;
    /**
     * Makes stopActive act only on its first call.
     */
    private boolean hasStop;
    private MyRunnable myRunnable;
    /**
     * Set on the first showActiveFailure call so later errors and the timer are ignored.
     */
    private boolean hasShowFailure;

    public LightningDeviceBindPresenter(Context context, ILightningBindContract.View view) {
        super(context);
        this.mView = view;
        uiBeans = new ArrayList<>();
        successUuids = new ArrayList<>();
    }

    public String getConfigId() {
        return configId;
    }

    public int getFountCount() {
        return fountCount;
    }

    public int getSuccessCount() {
        return successCount;
    }

    public int getLimitCount() {
        return limitCount;
    }

    public int getFailureCount() {
        return failureCount;
    }

    public List<ActiveResultUiBean> getUiBeans() {
        return uiBeans;
    }

    /**
     * scanList is kept because showActiveFailure rebuilds rows from it.
     */
    @Override
    public void startActive(final List<DeviceScanConfigBean> scanList) {
        this.scanList = scanList;
        List<TyActivatorScanDeviceBean> beanList = new ArrayList<>();
        for (DeviceScanConfigBean bean : scanList) {
            if (bean != null) {
                beanList.add(bean.getScanDeviceBean());
                // With several devices, the config id of the last non-null bean is kept.
                configId = bean.getDeviceConfigId();
            }
        }

        fountCount = beanList.size();

        // An empty or all-null list starts no activation and no timer, so the view gets no
        // callback.
        if (!beanList.isEmpty()) {
            mITyActiveManager = TyDeviceActivator.INSTANCE.newTyActiveManager();
            mITyActiveManager.startActive(new TyDeviceActiveBuilder()
                    .setLightningSearchBeans(beanList)
                    .setTimeOut(CONFIG_TIME_OUT)
                    .setActiveModel(TyDeviceActiveModeEnum.LIGHTNING)
                    .setListener(new ITyDeviceActiveListener() {
                        @Override
                        public void onFind(String devId) {

                        }

                        @Override
                        public void onBind(String devId) {
                            // 没有使用
                        }

                        // Registers the device with BindDeviceManager before adding its success
                        // row.
                        @Override
                        public void onActiveSuccess(DeviceBean deviceBean) {
                            BindDeviceManager.getInstance().configDevSuccess(deviceBean);
                            ActiveResultUiBean uiBean = new ActiveResultUiBean();
                            uiBean.setDevId(deviceBean.getDevId());
                            uiBean.setIcon(deviceBean.getIconUrl());
                            uiBean.setName(deviceBean.getName());
                            uiBean.setUuid(deviceBean.getUuid());
                            uiBean.setSuccess(true);
                            showActiveResult(uiBean);
                        }

                        // The first error ends the round for every device still without a result,
                        // and they all get this error code and message.
                        @Override
                        public void onActiveError(TyDeviceActiveErrorBean errorBean) {
                            showActiveFailure(errorBean.getErrCode(), errorBean.getErrMsg());
                        }

                        // Limited devices get a row marked unsuccessful and count toward
                        // limitCount, not failureCount.
                        @Override
                        public void onActiveLimited(TyDeviceActiveLimitBean failureBean) {
                            BindDeviceManager.getInstance().configDevFailure(failureBean);
                            ActiveResultUiBean uiBean = new ActiveResultUiBean();
                            uiBean.setDevId(failureBean.getId());
                            uiBean.setIcon(failureBean.getIconUrl());
                            uiBean.setName(failureBean.getName());
                            uiBean.setUuid(failureBean.getUuid());
                            uiBean.setErrorCode(failureBean.getErrorCode());
                            uiBean.setErrorMsg(failureBean.getErrorMsg());
                            uiBean.setSuccess(false);
                            showActiveResult(uiBean);
                        }
                    }));
            // Fires after 120 s and marks every device without a result as failed with empty error
            // text. onDestroy removes it.
            myRunnable = new MyRunnable();
            mHandler.postDelayed(myRunnable, 120000L);
        }
    }

    private class MyRunnable implements Runnable {
        @Override
        public void run() {
            showActiveFailure("", "");
        }
    }

    /**
     * The failure rows are built only once, and the count goes up by one for each row. Later
     * errors or the timer add no rows and do not refresh the view.
     */
    private void showActiveFailure(String errorCode, String errorMsg) {
        if (hasShowFailure) {
            return;
        } else {
            hasShowFailure = true;
        }
        // Example: three devices, one success and one limited, then the timer fires: one row is
        // added here, so successCount, limitCount and failureCount are each 1 and uiBeans holds
        // three rows.
        for (DeviceScanConfigBean scanBean : scanList) {
            // 设备在时间内未配置成功
            if (!successUuids.contains(scanBean.getScanDeviceBean().getUniqueId())) {
                ActiveResultUiBean uiBean = new ActiveResultUiBean();
                uiBean.setUuid(scanBean.getScanDeviceBean().getUniqueId());
                uiBean.setName(scanBean.getDeviceConfigName());
                uiBean.setIcon(scanBean.getDeviceConfigIcon());
                uiBean.setSuccess(false);
                uiBean.setErrorCode(errorCode);
                uiBean.setErrorMsg(errorMsg);
                uiBeans.add(uiBean);
                failureCount++;
            }
        }

        mView.onShowActiveResult();
    }

    private void showActiveResult(ActiveResultUiBean bean) {
        if (bean.isSuccess()) {
            successCount++;
        } else {
            limitCount++;
        }
        uiBeans.add(bean);
        mView.onShowActiveResult();
        // The id is recorded after the view refresh. It is matched against getUniqueId of the
        // scanned beans in showActiveFailure.
        successUuids.add(bean.getUuid());
    }

    @Override
    public void stopActive() {
        if (!hasStop) {
            hasStop = true;
            if (mITyActiveManager != null) {
                mITyActiveManager.stopActive();
            }
        }
    }

    /**
     * The timer is removed before stopping, so a late timer cannot add failure rows after
     * teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacks(myRunnable);
        stopActive();
    }
}
