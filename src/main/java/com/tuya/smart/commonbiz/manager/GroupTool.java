/*
 * Group-side client tool whose parse beans combine the product bean found in the device core cache
 * by the group's product id with the group's data points and names. Keys are the group id prefixed
 * with "group-". The manager chosen depends on whether the group is a standard mesh group.
 * Managers receive this tool as their listener, so group info and data-point updates come back
 * here and are forwarded to each registered listener. A static helper also turns a group into a
 * DeviceBean built from the group's fields and its product.
 */
package com.tuya.smart.commonbiz.manager;

import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.businessinject.BusinessInjectManager;
import com.tuya.smart.commonbiz.api.OnGroupStatusListener;
import com.tuya.smart.commonbiz.bean.ClientParseBean;
import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.ProductBean;

import java.util.ArrayList;
import java.util.List;

public class GroupTool implements IClientTool<GroupBean, OnGroupStatusListener>, OnGroupStatusListener{

    private static final String TAG = "GroupTool";

    public static final String ID_START_GROUP = "group-";


    /**
     * Register ignores null and listeners already present by contains; unregister ignores null and
     * absent listeners.
     */
    private List<OnGroupStatusListener> mOnOnGroupStatusListenerList = new ArrayList<>();

    @Override
    public void onGroupInfoUpdate(long groupId) {
        for (OnGroupStatusListener item : mOnOnGroupStatusListenerList) {
            item.onGroupInfoUpdate(groupId);
        }
    }

    @Override
    public void onDpUpdate(long groupId, String dpStr) {
        for (OnGroupStatusListener item : mOnOnGroupStatusListenerList) {
            item.onDpUpdate(groupId, dpStr);
        }
    }

    @Override
    public ClientParseBean generateDeviceParseBean(GroupBean dataCache) {
        // If the cache has no product for the id, the parse bean is still built, with whatever the
        // cache returns as product.
        return new ClientParseBean(
                BusinessInjectManager.getInstance().getDeviceCoreCache().getProductBean(dataCache.getProductId()),
                dataCache.getDps(), dataCache.getDpName());
    }

    @Override
    public void updateClientParseBean(IClientParseBean clientParseBean, GroupBean dataCache) {
        clientParseBean.update(
                BusinessInjectManager.getInstance().getDeviceCoreCache().getProductBean(dataCache.getProductId()),
                dataCache.getDps(), dataCache.getDpName());
    }

    @Override
    public String generateKey(GroupBean dataCache) {
        return generateKey(dataCache.getId());
    }

    public static String generateKey(long groupId) {
        // For example, group id 42 gives the key "group-42".
        return ID_START_GROUP + groupId;
    }


    @Override
    public OperateAndStatusManager generateManager(GroupBean dataCache) {
        OperateAndStatusManager manager;
        // Logs getType, while the branch below tests getGroupType.
        L.d(TAG, "GroupBean:" + dataCache.getType());
        // group types 1 and 3 are mesh groups
        if (!TextUtils.isEmpty(dataCache.getMeshId()) && (dataCache.getGroupType() == 1
                || dataCache.getGroupType() == 3)
                && dataCache.isStandard()) {
            // Reached only when the mesh id is non-empty, the group type is 1 or 3, and the group
            // is standard. For example, type 3 with an empty mesh id goes to the generic manager
            // instead.
            manager = new OperateAndStatusBleMashGroupManager(dataCache, this);
        } else {
            manager = new OperateAndStatusGroupManager(dataCache, this);
        }
        return manager;
    }


    @Override
    public void registerClientStatusListener(OnGroupStatusListener groupStatusListener) {
        if (groupStatusListener != null && !mOnOnGroupStatusListenerList.contains(groupStatusListener)) {
            mOnOnGroupStatusListenerList.add(groupStatusListener);
        }
    }

    @Override
    public void unregisterClientStatusListener(OnGroupStatusListener groupStatusListener) {
        if (groupStatusListener != null && mOnOnGroupStatusListenerList.contains(groupStatusListener)) {
            mOnOnGroupStatusListenerList.remove(groupStatusListener);
        }
    }

    public static DeviceBean getDeviceBeanInstance(GroupBean groupBean) {
        // Without a cached product bean no DeviceBean can be built, so null is returned.
        ProductBean productBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getProductBean(groupBean.getProductId());

        if(productBean==null) return null;

        DeviceBean deviceBean = new DeviceBean();
        // The device id is the plain decimal group id, so 42 becomes "42", not the "group-42" key.
        deviceBean.setDevId(groupBean.getId() + "");
        deviceBean.setDps(groupBean.getDps());
        deviceBean.setIsShare(groupBean.isShare());
        deviceBean.setLocalKey(groupBean.getLocalKey());
        deviceBean.setProductId(groupBean.getProductId());
        deviceBean.setTime(groupBean.getTime());
        deviceBean.setPv(groupBean.getPv());
        deviceBean.setProductBean(productBean);
        // The synthesized device is always marked online, whatever the group's members report.
        deviceBean.setIsOnline(true);
        deviceBean.setName(groupBean.getName());
        deviceBean.setIconUrl(groupBean.getIconUrl());
        // Panel config comes from the product bean, not from the group.
        deviceBean.setPanelConfig(productBean.getPanelConfig());
        return deviceBean;
    }
}
