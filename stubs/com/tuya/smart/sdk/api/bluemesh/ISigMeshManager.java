/*
 * Stand-in for the device-cloud SDK: the SIG meshes of the current home.
 */
package com.tuya.smart.sdk.api.bluemesh;

import com.tuya.smart.sdk.bean.SigMeshBean;

import java.util.List;

public interface ISigMeshManager {
    List<SigMeshBean> getSigMeshList();
}
