/*
 * Base for single-item removal: subclasses implement remove and use these helpers, which obtain
 * mesh device instances, mesh group instances and sig mesh beans through DeviceCoreProxy. Each
 * helper call asks the proxy again rather than keeping a result.
 */
package com.tuya.smart.commonbiz.manager.remove;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshGroup;
import com.tuya.smart.commonbiz.utils.DeviceCoreProxy;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.bluemesh.ISigMeshManager;
import com.tuya.smart.sdk.bean.SigMeshBean;

public abstract class AbsRemoveManager {

    ITuyaBlueMeshDevice getSigMeshDeviceInstance(String meshId){
        return  DeviceCoreProxy.newSigMeshDeviceInstance(meshId);
    }

    ITuyaBlueMeshDevice getBlueMeshDeviceInstance(String meshId){
        return  DeviceCoreProxy.newBlueMeshDeviceInstance(meshId);
    }

    ITuyaBlueMeshGroup getSigMeshGroupInstance(long groupId){
        return  DeviceCoreProxy.newSigMeshGroupInstance(groupId);
    }

    ITuyaBlueMeshGroup getBlueMeshGroupInstance(long groupId){
        return  DeviceCoreProxy.newBlueMeshGroupInstance(groupId);
    }

    /**
     * Returns null when no sig mesh manager is available, so callers can read null as "not a sig
     * mesh" without a separate check.
     */
    SigMeshBean getSigMeshBean(String meshId){
        ISigMeshManager manager = DeviceCoreProxy.getSigMeshInstance();
        if (manager == null) return null;
        return  manager.getSigMeshBean(meshId);
    }

    abstract void remove(String deviceOrGroupId, IResultCallback callback);
}
