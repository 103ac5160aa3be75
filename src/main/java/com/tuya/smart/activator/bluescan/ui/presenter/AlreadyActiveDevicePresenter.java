/*
 * Starts activation for every device in the view that supports at least one of the EZ, FREE_PASS,
 * GW_ROUTER or SUB modes, and reports each success back to the view by list position.
 * startAllActivate filters the view's data and builds one builder per device with this presenter
 * as listener. Each builder gets the first supported mode in a fixed priority order, and each
 * device gets its own newly created active manager. onActiveSuccess records the device with
 * BindDeviceManager, then matches its uuid against the same filtered list. The error, find, bind
 * and limit callbacks do nothing.
 */
package com.tuya.smart.activator.bluescan.ui.presenter;

import android.text.TextUtils;

import com.tuya.smart.activator.bluescan.ui.bean.TyDisplayActiveBean;
import com.tuya.smart.activator.bluescan.ui.viewcallback.IBlueScanDeviceView;
import com.tuya.smart.activator.core.api.TyDeviceActivator;
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveErrorBean;
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean;
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveModeEnum;
import com.tuya.smart.activator.core.api.builder.TyDeviceActiveBuilder;
import com.tuya.smart.activator.core.api.listener.ITyDeviceActiveListener;
import com.tuya.smart.activator.scan.constant.ConfigInfoKt;
import com.tuya.smart.activator.ui.kit.utils.BindDeviceManager;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

import static com.tuya.smart.activator.core.api.bean.TyDeviceActiveModeEnum.EZ;
import static com.tuya.smart.activator.core.api.bean.TyDeviceActiveModeEnum.FREE_PASS;
import static com.tuya.smart.activator.core.api.bean.TyDeviceActiveModeEnum.GW_ROUTER;
import static com.tuya.smart.activator.core.api.bean.TyDeviceActiveModeEnum.SUB;

public class AlreadyActiveDevicePresenter implements ITyDeviceActiveListener {

    /**
     * Supplies the device rows through getAllData and receives the start and success notices.
     */
    private IBlueScanDeviceView mView;

    /**
     * Passed unchanged to every builder's setTimeOut.
     */
    private static final int ACTIVATE_DEVICE_TIME_OUT = 120;

    public AlreadyActiveDevicePresenter(IBlueScanDeviceView mView) {
        this.mView = mView;
    }

    /**
     * The list is rebuilt from the view on each call, so success matching always uses the view's
     * current rows. A row qualifies if it supports any one of the four modes.
     */
    private List<TyDisplayActiveBean> getAlreadyActiveDeviceList() {
        List<TyDisplayActiveBean> mList = new ArrayList<>();
        for (TyDisplayActiveBean itemBean : mView.getAllData()) {
            if (itemBean.isSupport(EZ) || itemBean.isSupport(FREE_PASS) || itemBean.isSupport(GW_ROUTER) || itemBean.isSupport(SUB)) {
                mList.add(itemBean);
            }
        }
        return mList;
    }

    /**
     * Priority order is EZ, then FREE_PASS, then GW_ROUTER, then SUB. For example, a supported
     * list of [SUB, FREE_PASS] gives FREE_PASS. A null bean, or a list with none of the four,
     * falls back to EZ.
     */
    private TyDeviceActiveModeEnum getUsefulActiveMode(TyDisplayActiveBean displayActiveBean) {
        if (displayActiveBean == null) {
            return EZ;
        }
        List<TyDeviceActiveModeEnum> supportActiveTypeList = displayActiveBean.getScanDeviceBean().getSupprotActivatorTypeList();
        if (supportActiveTypeList.contains(EZ)) {
            return EZ;
        } else if (supportActiveTypeList.contains(FREE_PASS)) {
            return FREE_PASS;
        } else if (supportActiveTypeList.contains(GW_ROUTER)) {
            return GW_ROUTER;
        } else if (supportActiveTypeList.contains(SUB)) {
            return SUB;
        }
        return EZ;
    }

    /**
     * With no qualifying rows, no activation starts, but the view still receives an empty list.
     */
    public void startAllActivate() {
        List<TyDisplayActiveBean> mList = new ArrayList<>();
        for (TyDisplayActiveBean itemData : getAlreadyActiveDeviceList()) {
            TyDeviceActiveBuilder builder = new TyDeviceActiveBuilder()
                    .setTimeOut(ACTIVATE_DEVICE_TIME_OUT)
                    .setActivatorScanDeviceBean(itemData.getScanDeviceBean())
                    .setActiveModel(getUsefulActiveMode(itemData))
                    .setListener(this);
            // The manager returned here is not stored, so this presenter keeps no handle to these
            // activations after starting them.
            TyDeviceActivator.INSTANCE.newTyActiveManager().startActive(builder);
            mList.add(itemData);
        }
        // The list handed to the view holds every device for which activation was started.
        mView.startDeviceActivate(mList);
    }

    @Override
    public void onActiveSuccess(DeviceBean success) {
        // This runs before the uuid match, so a device with no matching row is still passed to
        // BindDeviceManager.
        BindDeviceManager.getInstance().configDevSuccess(success);
        for (TyDisplayActiveBean bean : getAlreadyActiveDeviceList()) {
            // TextUtils.equals also returns true when both ids are null. The loop does not break,
            // so every row sharing the uuid is reported as successful.
            if (TextUtils.equals(bean.getUniqueId(), success.uuid)) {
                ConfigInfoKt.logd("onActiveSuccess: " + success.getName(), "ui_");
                mView.activateSuccess(bean.getPositionInList());
            }
        }
    }

    /**
     * Errors get no handling here, so a failed row gets no update from this presenter.
     */
    @Override
    public void onActiveError(TyDeviceActiveErrorBean errorBean) {
    }

    @Override
    public void onFind(String deviceName) {

    }

    @Override
    public void onBind(String deviceName) {

    }

    /**
     * 配网数量超过限制通知
     */
    @Override
    public void onActiveLimited(TyDeviceActiveLimitBean errorBean) {

    }

}
