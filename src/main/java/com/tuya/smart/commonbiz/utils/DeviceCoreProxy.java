/*
 * Routes every device, group and mesh lookup through the device core cache held by the
 * BusinessInjectManager singleton, returning whatever that cache yields. Plain devices and groups
 * come from getTuyaDevice and getTuyaGroup, Sig Mesh and Blue Mesh handles from the cache's own
 * factory methods, and the Sig Mesh manager from getSigMeshInstance. No state is kept here; each
 * call reaches the cache afresh.
 */
package com.tuya.smart.commonbiz.utils;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshGroup;
import com.tuya.smart.businessinject.BusinessInjectManager;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.api.bluemesh.ISigMeshManager;

public class DeviceCoreProxy {
    /**
     * 返回ITuyaDevice实例
     */
    public static ITuyaDevice newDeviceInstance(String devId) {
        // Devices are keyed by a string id, whereas groups below use a long id.
        ITuyaDevice device = BusinessInjectManager.getInstance().getDeviceCoreCache().getTuyaDevice(devId);
        return device;
    }

    /**
     * 返回ITuyaGroup实例
     */
    public static ITuyaGroup newGroupInstance(long groupId) {
        ITuyaGroup group = BusinessInjectManager.getInstance().getDeviceCoreCache().getTuyaGroup(groupId);
        return group;
    }

    /**
     * 返回Sig Mesh设备的ITuyaBlueMeshDevice实例
     */
    //Sig Mesh Device
    public static ITuyaBlueMeshDevice newSigMeshDeviceInstance(String devId) {
        // Sig Mesh and Blue Mesh share the ITuyaBlueMeshDevice return type, so the method chosen,
        // not the type, decides which mesh protocol the handle belongs to.
        return BusinessInjectManager.getInstance().getDeviceCoreCache().newSigMeshDeviceInstance(devId);
    }

    /**
     * 返回ITuyaBlueMeshDevice实例
     */
    //Blue Mesh Device
    public static ITuyaBlueMeshDevice newBlueMeshDeviceInstance(String devId) {
        return BusinessInjectManager.getInstance().getDeviceCoreCache().newBlueMeshDeviceInstance(devId);
    }

    /**
     * 返回Sig Mesh群组的ITuyaBlueMeshGroup实例
     */
    //Sig Mesh Group
    public static ITuyaBlueMeshGroup newSigMeshGroupInstance(long groupId) {
        return BusinessInjectManager.getInstance().getDeviceCoreCache().newSigMeshGroupInstance(groupId);
    }

    /**
     * 返回Blue Mesh群组的ITuyaBlueMeshGroup实例
     */
    //Blue Mesh Group
    public static ITuyaBlueMeshGroup newBlueMeshGroupInstance(long groupId) {
        return BusinessInjectManager.getInstance().getDeviceCoreCache().newBlueMeshGroupInstance(groupId);
    }

    /**
     * 获取ISigMeshManager实例
     */
    public static ISigMeshManager getSigMeshInstance() {
        return BusinessInjectManager.getInstance().getDeviceCoreCache().getSigMeshInstance();
    }
}
