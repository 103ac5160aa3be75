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
}
