/*
 * Reads the device list from the activator relation kit and hands the view only the gateways of
 * one kind: Zigbee-capable ones or sub-device ones. It also looks up a device's relation bean by
 * id. It can hand off to the activator UI body manager for the target category from
 * ActivatorContext and then close the current screen. The view is notified only when the filter
 * finds at least one gateway.
 */
package com.tuya.smart.activator.ui.kit.presenter;

import android.content.Context;

import com.tuya.smart.activator.relation.api.TyActivatorRelationKit;
import com.tuya.smart.activator.relation.api.bean.TyActivatorSubRelationBean;
import com.tuya.smart.activator.ui.body.api.TyActivatorUiBodyManager;
import com.tuya.smart.activator.ui.kit.constant.ActivatorContext;
import com.tuya.smart.activator.ui.kit.contract.IDeviceGatewayView;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class DeviceActivedGatewayPresenter extends BasePresenter {
    private IDeviceGatewayView mView;

    public DeviceActivedGatewayPresenter(Context context, IDeviceGatewayView mView) {
        this.mView = mView;
    }

    /**
     * Keeps devices for which hasConfigZigbee is true. If none match, the view is not called, so
     * any list it already shows stays as it was.
     */
    public void updateActiveGatewayList() {
        List<DeviceBean> activedGatewayList = new ArrayList<>();
        List<DeviceBean> list = TyActivatorRelationKit.INSTANCE.getRelation().getDeviceList();
        for (DeviceBean bean : list) {
            if (bean.hasConfigZigbee()) {
                activedGatewayList.add(bean);
            }
        }
        if (activedGatewayList.size() > 0) {
            mView.updateGateWayList(activedGatewayList);
        }
    }

    /**
     * Same filtering as updateActiveGatewayList, but it uses hasConfigSubpieces to pick the
     * gateways.
     */
    public void updateActive433GatewayList() {
        List<DeviceBean> actived433GatewayList = new ArrayList<>();
        List<DeviceBean> list = TyActivatorRelationKit.INSTANCE.getRelation().getDeviceList();
        for (DeviceBean bean : list) {
            if (bean.hasConfigSubpieces()) {
                actived433GatewayList.add(bean);
            }
        }
        if (actived433GatewayList.size() > 0) {
            mView.updateGateWayList(actived433GatewayList);
        }
    }

    public TyActivatorSubRelationBean getRoomBeanByDevId(String devId) {
        return TyActivatorRelationKit.INSTANCE.getRelation().getDeviceSubRelationBean(devId);
    }


    /**
     * The launch happens only when a target category is set, with the selected gateway id, false
     * and -1 as fixed arguments. The activity is finished in both cases.
     */
    public void gotoSmartGatewayActivity(Context context, String selectGwId, int type) {
        if(ActivatorContext.INSTANCE.getTargetActivatorCategory() !=null){
            TyActivatorUiBodyManager.INSTANCE.launch(context, ActivatorContext.INSTANCE.getTargetActivatorCategory(), selectGwId, false, -1);
        }
        mView.finishActivity();
    }

}
