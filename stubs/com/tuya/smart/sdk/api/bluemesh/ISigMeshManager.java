/*
 * Stand-in for the device-cloud SDK: the SIG meshes of the current home.
 */
package com.tuya.smart.sdk.api.bluemesh;

import com.tuya.smart.sdk.bean.SigMeshBean;

import java.util.List;

public interface ISigMeshManager {
    List<SigMeshBean> getSigMeshList();

    /** The mesh meshId of getSigMeshList(), null if there is none. */
    default SigMeshBean getSigMeshBean(String meshId) {
        for (SigMeshBean mesh : getSigMeshList()) {
            if (mesh.getMeshId().equals(meshId)) {
                return mesh;
            }
        }
        return null;
    }
}
