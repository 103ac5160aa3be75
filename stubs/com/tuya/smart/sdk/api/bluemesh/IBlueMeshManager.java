/*
 * Stand-in for the device-cloud SDK (outside code): the mesh network manager.
 */
package com.tuya.smart.sdk.api.bluemesh;

public interface IBlueMeshManager {
    void requestUpgradeInfo(String devId, IRequestUpgradeInfoCallback callback);
}
