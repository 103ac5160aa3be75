/*
 * Stand-in for the device-cloud SDK: the Bluetooth mesh plugin.
 */
package com.tuya.smart.interior.api;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshStatus;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshGroup;
import com.tuya.smart.sdk.api.bluemesh.ISigMeshManager;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshClient;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshConfig;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.blemesh.api.ITuyaSigMeshClient;

public interface ITuyaBlueMeshPlugin {
    ITuyaBlueMeshDevice newBlueMeshDeviceInstance(String meshId);

    ITuyaBlueMeshDevice newSigMeshDeviceInstance(String meshId);

    ITuyaBlueMeshConfig getTuyaBlueMeshConfig();

    ITuyaBlueMeshClient getTuyaBlueMeshClient();

    ITuyaSigMeshClient getTuyaSigMeshClient();

    ITuyaBlueMeshGroup newBlueMeshGroupInstance(long groupId);

    ITuyaBlueMeshGroup newSigMeshGroupInstance(long groupId);

    ISigMeshManager getSigMeshInstance();

    com.tuya.smart.android.blemesh.IMeshCommonControl getMeshControl(String devId);

    /** The manager of the classic mesh: none, the stand-in keeps no classic mesh network. */
    default com.tuya.smart.sdk.api.bluemesh.IBlueMeshManager getMeshInstance() {
        return null;
    }

    /** A firmware upgrade over the classic mesh: none, as there is no classic mesh network. */
    default com.tuya.smart.android.blemesh.api.ITuyaBlueMeshOta newOtaManagerInstance(com.tuya.smart.android.blemesh.builder.TuyaBlueMeshOtaBuilder builder) {
        return null;
    }

    ITuyaBlueMeshStatus getMeshStatusInstance();
}
