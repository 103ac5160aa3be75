/*
 * Stand-in for the device-cloud SDK: the phone's connection to a Bluetooth SIG mesh network. This
 * machine has no Bluetooth radio: the client never reaches a mesh node.
 */
package com.tuya.smart.android.blemesh.api;

import com.tuya.smart.sdk.bean.SigMeshBean;

public interface ITuyaSigMeshClient {
    void startClient(SigMeshBean mesh);

    void stopClient();

    /** Starts the connection for at most searchTime ms of searching. */
    default void startClient(SigMeshBean mesh, long searchTime) {
        // searchTime is ignored in this stub, unlike the limit documented above: the call runs as
        // startClient(mesh) with no bound on searching.
        startClient(mesh);
    }

    /** Sets up the mesh network meshId: without a radio there is nothing to prepare. */
    default void initMesh(String meshId, boolean debug) {
    }

    default void destroyMesh(String meshId) {
    }

    /** Searches for mesh nodes: without a radio none is ever heard. */
    default void startSearch() {
    }

    default void stopSearch() {
    }

    /** The client never reaches a node, so it is never connected. */
    default com.tuya.smart.android.blemesh.bean.MeshClientStatusEnum getStatus() {
        return com.tuya.smart.android.blemesh.bean.MeshClientStatusEnum.DISCONNECTED;
    }
}
