/*
 * The contract DeviceService implements for other bundles. Its on... methods are entry points that
 * bundles call to report changes, which fan out to OnDeviceServiceListener. Parse data and
 * publishing are keyed by a device id or a numeric group id. The rest gives access to status
 * listeners and sub-device display managers, alongside whatever ICommonDeviceOperation adds.
 */
package com.tuya.smart.commonbiz.api;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.commonbiz.api.infrared.IInfraredSubDevDisplayManager;
import com.tuya.smart.commonbiz.api.ipc.IIPCSubDevDisplayManager;
import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.List;

/**
 * Tells the home's device list about changes made elsewhere; also the devices and groups of the
 * current home as other bundles see them: their parsed data points and their status listeners.
 */
public abstract class AbsDeviceService extends MicroService implements ICommonDeviceOperation {

    public abstract void registerDeviceServiceListener(OnDeviceServiceListener listener);

    public abstract void unregisterDeviceServiceListener(OnDeviceServiceListener listener);

    public abstract void onDevicesAdd(List<String> devIds, boolean roomRelationChanged);

    public abstract void onDeviceRemoved(String devId);

    public abstract void onDeviceNameChanged(String devId, String name);

    public abstract void onGroupAdd(long groupId);

    public abstract void onGroupDissolved(long groupId);

    public abstract void onGroupNameChanged(long groupId, String name);

    /**
     * In DeviceService this returns null for a device or group never passed to the update methods,
     * or one dropped after removal.
     */
    public abstract IClientParseBean getDeviceParse(String devId);

    public abstract IClientParseBean getDeviceParse(long groupId);

    /**
     * Call this before publishDps: in DeviceService, publishing works only for devices and groups
     * that were updated here.
     */
    public abstract IClientParseBean updateDeviceParseData(DeviceBean deviceBean);

    public abstract IClientParseBean updateGroupParseData(GroupBean groupBean);

    public abstract void publishDps(String devId, String dps, IResultCallback callback);

    public abstract void publishDps(long groupId, String dps, IResultCallback callback);

    public abstract void registerClientStatusListener(OnDeviceStatusListener deviceStatusListener, OnGroupStatusListener groupStatusListener);

    public abstract void unregisterClientStatusListener(OnDeviceStatusListener deviceStatusListener, OnGroupStatusListener groupStatusListener);

    public abstract IInfraredSubDevDisplayManager getInfraredSubDevShownManager();

    public abstract IIPCSubDevDisplayManager getIpcSubDevDisplayManager();
}
