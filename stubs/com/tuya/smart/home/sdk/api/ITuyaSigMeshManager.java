/*
 * Stand-in for the device-cloud SDK: the Bluetooth SIG mesh networks of homes.
 */
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.sdk.api.bluemesh.IRequestSigMeshListCallback;

public interface ITuyaSigMeshManager {
    void requestSigMeshList(long homeId, IRequestSigMeshListCallback callback);

    /** The SIG mesh with this id in any home, null if there is none. */
    com.tuya.smart.sdk.bean.SigMeshBean getSigMeshBean(String meshId);

    /** Hands the SDK the SIG meshes the phone works with. */
    void updateSigMesh(java.util.List<com.tuya.smart.sdk.bean.SigMeshBean> meshes);
}
