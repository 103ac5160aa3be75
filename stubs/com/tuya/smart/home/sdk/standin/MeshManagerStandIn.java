/*
 * Stand-in for the device-cloud SDK's mesh network lists: the meshes each home keeps in the
 * in-memory Cloud.
 */
package com.tuya.smart.home.sdk.standin;

import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.home.sdk.api.ITuyaBlueMeshManager;
import com.tuya.smart.home.sdk.api.ITuyaSigMeshManager;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.api.bluemesh.IRequestMeshListCallback;
import com.tuya.smart.sdk.api.bluemesh.IRequestSigMeshListCallback;

import java.util.ArrayList;

public class MeshManagerStandIn implements ITuyaBlueMeshManager, ITuyaSigMeshManager {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    @Override
    public void requestMeshList(long homeId, IRequestMeshListCallback callback) {
        HomeBean home = Cloud.INSTANCE.homes.get(homeId);
        if (home == null) {
            MAIN.post(() -> callback.onError(HomeStandIn.CODE_HOME_NOT_EXIST, "no home " + homeId));
        } else {
            MAIN.post(() -> callback.onSuccess(new ArrayList<>(home.getMeshList())));
        }
    }

    @Override
    public void requestSigMeshList(long homeId, IRequestSigMeshListCallback callback) {
        HomeBean home = Cloud.INSTANCE.homes.get(homeId);
        if (home == null) {
            MAIN.post(() -> callback.onError(HomeStandIn.CODE_HOME_NOT_EXIST, "no home " + homeId));
        } else {
            MAIN.post(() -> callback.onSuccess(new ArrayList<>(home.getSigMeshList())));
        }
    }

    /** A mesh device's codes list its vendors, main one first: the DPs are the main vendor's. */
    @Override
    public String parseVenderIdFromDp(java.util.Set dps, String pcc) {
        return pcc == null || pcc.isEmpty() ? "" : pcc.split(",")[0];
    }

    @Override
    public com.tuya.smart.android.blemesh.bean.DpsParseBean getTuyaMeshParseBean(String venderId, String dpId) {
        return new com.tuya.smart.android.blemesh.bean.DpsParseBean(venderId, dpId);
    }

    @Override
    public com.tuya.smart.sdk.bean.SigMeshBean getSigMeshBean(String meshId) {
        for (HomeBean home : Cloud.INSTANCE.homes.values()) {
            for (com.tuya.smart.sdk.bean.SigMeshBean mesh : home.getSigMeshList()) {
                if (mesh.getMeshId() != null && mesh.getMeshId().equals(meshId)) {
                    return mesh;
                }
            }
        }
        return null;
    }

    /** The stand-in reads the meshes from the cloud's homes: there is no list of its own to keep. */
    @Override
    public void updateSigMesh(java.util.List<com.tuya.smart.sdk.bean.SigMeshBean> meshes) {
    }
}
