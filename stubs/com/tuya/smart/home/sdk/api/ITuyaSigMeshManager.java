/*
 * Stand-in for the device-cloud SDK: the Bluetooth SIG mesh networks of homes.
 */
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.sdk.api.bluemesh.IRequestSigMeshListCallback;

public interface ITuyaSigMeshManager {
    void requestSigMeshList(long homeId, IRequestSigMeshListCallback callback);
}
