/*
 * Stand-in for the mesh SDK: local control of a mesh's devices (none is had: this machine has no
 * Bluetooth radio).
 */
package com.tuya.smart.android.blemesh;

public interface IMeshCommonControl {
    /** Sends DPs to every mesh node of a group (its local id) of one category. */
    void multicastDps(String localId, String category, String dps, com.tuya.smart.sdk.api.IResultCallback callback);

    /** Asks a mesh node, over the local mesh, to report its state. */
    void querySubDevStatusByLocal(String category, String nodeId, com.tuya.smart.sdk.api.IResultCallback callback);
}
