/*
 * Turns the home's cached device list into selectable gateway rows, keeping only devices whose ids
 * are in the eligible id list and tagging each with the given family name. Rows follow the cache's
 * order, not the order of the id list.
 */
package com.tuya.smart.migration.model;

import android.content.Context;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.businessinject.BusinessInjectManager;
import com.tuya.smart.migration.bean.GatewayBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class ChooseGatewayModel extends BaseModel{
    public ChooseGatewayModel(Context ctx) {
        super(ctx);
    }

    /**
     * Returns an empty list, never null, when either the id list or the cached device list is
     * missing or empty.
     */
    public List<GatewayBean> getGatewayList(long homId, List<String> enableIds, String familyName) {
        List<GatewayBean> gatewayBeans = new ArrayList<>();
        if (enableIds == null || enableIds.size() <= 0) {
            return gatewayBeans;
        }
        List<DeviceBean> deviceBeans = BusinessInjectManager.getInstance().getRelationCacheByGid().getDeviceListByGid(homId);
        if (deviceBeans == null || deviceBeans.size() <= 0) {
            return gatewayBeans;
        }
        for (DeviceBean bean : deviceBeans) {
            String id = bean.getDevId();
            if (enableIds.contains(id)) {
                gatewayBeans.add(deviceToGateway(bean, familyName));
            }
        }
        return gatewayBeans;
    }

    private GatewayBean deviceToGateway(DeviceBean bean, String familyName) {
        GatewayBean gatewayBean = new GatewayBean();
        gatewayBean.setDeviceCode(bean.getDevId());
        gatewayBean.setUrl(bean.getIconUrl());
        gatewayBean.setDeviceName(bean.getName());
        gatewayBean.setFamilyName(familyName);
        // Every row starts unselected; the presenter toggles selection afterwards.
        gatewayBean.setSelected(false);
        return gatewayBean;
    }

    @Override
    public void onDestroy() {
        // Drops the context reference once the screen is torn down.
        mContext=null;
    }
}
