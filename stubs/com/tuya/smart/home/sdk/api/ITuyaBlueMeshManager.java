/*
 * Stand-in for the device-cloud SDK: the Bluetooth mesh networks of homes.
 */
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.sdk.api.bluemesh.IRequestMeshListCallback;

public interface ITuyaBlueMeshManager {
    void requestMeshList(long homeId, IRequestMeshListCallback callback);

    /** The vendor id (product kind) of a mesh device of codes pcc that owns the given DPs. */
    String parseVenderIdFromDp(java.util.Set dps, String pcc);

    /** How the DP dpId of vendor venderId is asked for over the mesh. */
    com.tuya.smart.android.blemesh.bean.DpsParseBean getTuyaMeshParseBean(String venderId, String dpId);
}
