/*
 * Device-side client tool that builds parse beans from a DeviceBean's product, data points and
 * names, keys each device by its device id, and picks a mesh or Wi-Fi status manager for it. Every
 * manager it creates gets this tool as its status listener. Status, info and data-point events
 * from all devices therefore flow back here and are fanned out to each registered listener in
 * turn. Before a parse bean is refreshed, a locally reachable BLE mesh device may have its data
 * points replaced from the mesh plugin's cache.
 */
package com.tuya.smart.commonbiz.manager;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.commonbiz.api.OnDeviceStatusListener;
import com.tuya.smart.commonbiz.bean.ClientParseBean;
import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.interior.api.ITuyaBlueMeshPlugin;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceTool implements IClientTool<DeviceBean,
        OnDeviceStatusListener>, OnDeviceStatusListener {

    /**
     * Copy-on-write list, so the fan-out loops iterate over a snapshot even if listeners register
     * or unregister during delivery.
     */
    private List<OnDeviceStatusListener> mOnDeviceStatusListenerList = new CopyOnWriteArrayList<>();

    public DeviceTool() {
    }

    @Override
    public ClientParseBean generateDeviceParseBean(DeviceBean dataCache) {
        return new ClientParseBean(dataCache.getProductBean(), dataCache.getDps(), dataCache.getDpName());
    }

    @Override
    public void updateClientParseBean(IClientParseBean clientParseBean, DeviceBean dataCache) {
        // Only a BLE mesh device that is not SIG mesh over Wi-Fi, is offline in the cloud and is
        // online locally takes its data points from the mesh cache. The fetched map overwrites the
        // bean's own dps, and a null result keeps them.
        if (dataCache.isBleMesh() && !dataCache.isSigMeshWifi() && !dataCache.isCloudOnline() && dataCache.getIsLocalOnline()) {
            Map<String, Object> cacheDps = getMeshDeviceCacheDps(dataCache.getMeshId(), dataCache.getNodeId());
            if (cacheDps != null) {
                dataCache.setDps(cacheDps);
            }
        }
        clientParseBean.update(dataCache.getProductBean(), dataCache.getDps(), dataCache.getDpName());
    }

    private Map<String, Object> getMeshDeviceCacheDps(String meshId, String nodeId) {
        // Returns null when the mesh plugin service is unavailable, which leaves the caller's dps
        // untouched.
        ITuyaBlueMeshPlugin tuyaBlueMeshPlugin = PluginManager.service(ITuyaBlueMeshPlugin.class);
        if (tuyaBlueMeshPlugin == null) {
            return null;
        }
        return tuyaBlueMeshPlugin.getMeshStatusInstance().getMeshDeviceCacheDps(meshId, nodeId);
    }

    @Override
    public String generateKey(DeviceBean dataCache) {
        return dataCache.getDevId();
    }

    @Override
    public OperateAndStatusManager generateManager(DeviceBean dataCache) {
        OperateAndStatusManager deviceStatusManager;
        // Virtual mesh devices fall through to the Wi-Fi manager, as do all non-mesh devices.
        if (dataCache.isBleMesh() && !dataCache.isVirtual()) {
            deviceStatusManager = new OperateAndStatusMeshDevManager(dataCache, this);
        } else {
            deviceStatusManager = new OperateAndStatusWifiDevManager(dataCache, this);
        }
        return deviceStatusManager;
    }

    @Override
    public void onStatusChanged(String devId, boolean online) {
        for (OnDeviceStatusListener o : mOnDeviceStatusListenerList) {
            o.onStatusChanged(devId, online);
        }
    }

    @Override
    public void onDevInfoUpdate(String devId) {
        for (OnDeviceStatusListener o : mOnDeviceStatusListenerList) {
            o.onDevInfoUpdate(devId);
        }
    }

    @Override
    public void onDpUpdate(String devId, String dpStr) {
        for (OnDeviceStatusListener o : mOnDeviceStatusListenerList) {
            o.onDpUpdate(devId, dpStr);
        }
    }

    @Override
    public void registerClientStatusListener(OnDeviceStatusListener listener) {
        // A null listener is ignored, and contains prevents the same listener from being added
        // twice.
        if (listener != null && !mOnDeviceStatusListenerList.contains(listener)) {
            mOnDeviceStatusListenerList.add(listener);
        }
    }

    @Override
    public void unregisterClientStatusListener(OnDeviceStatusListener listener) {
        if (listener != null && mOnDeviceStatusListenerList.contains(listener)) {
            mOnDeviceStatusListenerList.remove(listener);
        }
    }
}
