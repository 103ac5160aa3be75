/*
 * Filters the cached devices of one home down to those whose ids are in the eligible list,
 * returning the DeviceBean objects themselves in cache order.
 */
package com.tuya.smart.migration.model;

import android.content.Context;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.businessinject.BusinessInjectManager;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class MigrationModel extends BaseModel {
    public MigrationModel(Context ctx) {
        super(ctx);
    }


    public List<DeviceBean> getGatewayList(long id, List<String> enableIds) {
        List<DeviceBean> list = new ArrayList<>();
        // An empty list, not null, comes back when there are no ids or no cached devices.
        if (enableIds == null || enableIds.size() <= 0) return list;
        List<DeviceBean> deviceBeans = BusinessInjectManager.getInstance().getRelationCacheByGid().getDeviceListByGid(id);
        if (deviceBeans == null || deviceBeans.size() <= 0) return list;

        for (DeviceBean bean : deviceBeans) {
            String devId = bean.getDevId();
            if (enableIds.contains(devId)) {
                list.add(bean);
            }
        }
        return list;
    }

    @Override
    public void onDestroy() {
        mContext = null;
    }

}
