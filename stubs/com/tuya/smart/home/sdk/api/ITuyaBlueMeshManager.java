/*
 * Stand-in for the device-cloud SDK: the Bluetooth mesh networks of homes.
 */
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.sdk.api.bluemesh.IRequestMeshListCallback;

public interface ITuyaBlueMeshManager {
    void requestMeshList(long homeId, IRequestMeshListCallback callback);
}
