/*
 * Stand-in for the device-cloud SDK: the calls on one Bluetooth mesh (its nodes and groups).
 */
package com.tuya.smart.android.blemesh.api;

import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener;

public interface ITuyaBlueMeshDevice {
    /** Sends DPs to the node nodeId of product category pcc. */
    void publishDps(String nodeId, String pcc, String dps, IResultCallback callback);

    /** Sends DPs to the mesh group localId of product category category. */
    void multicastDps(String localId, String category, String dps, IResultCallback callback);

    void registerMeshDevListener(IMeshDevListener listener);

    void unRegisterMeshDevListener();

    /** Gives a sub-device of the mesh a new name. */
    void renameMeshSubDev(String devId, String name, IResultCallback callback);

    /** Removes a sub-device from the mesh and from its home. */
    void removeMeshSubDev(String devId, IResultCallback callback);

    /** The sub-device of this mesh with the node id, null if there is none. */
    com.tuya.smart.sdk.bean.DeviceBean getMeshSubDevBeanByNodeId(String nodeId);

    /** Asks every node of the mesh for its online state over the mesh (callback may be null). */
    void queryAllOnLineStatusByLocal(IResultCallback callback);

    /** Asks one node for its DPs over the mesh (callback may be null). */
    void querySubDevStatusByLocal(String pcc, String nodeId, IResultCallback callback);

    /** Asks one node of vendor venderId for the DP the parse bean describes. */
    void publishDps(String venderId, String nodeId, com.tuya.smart.android.blemesh.bean.DpsParseBean parseBean, IResultCallback callback);

    /** Releases this handle: its listener stops hearing the mesh. */
    default void onDestroy() {
        unRegisterMeshDevListener();
    }
}
