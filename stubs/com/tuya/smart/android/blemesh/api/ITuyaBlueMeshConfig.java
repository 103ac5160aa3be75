/*
 * Stand-in for the device-cloud SDK: pairing Bluetooth mesh devices.
 */
package com.tuya.smart.android.blemesh.api;


import com.tuya.smart.android.blemesh.builder.TuyaBlueMeshActivatorBuilder;
import com.tuya.smart.android.blemesh.builder.TuyaSigMeshActivatorBuilder;
import com.tuya.smart.sdk.api.bluemesh.ITuyaBlueMeshActivator;

public interface ITuyaBlueMeshConfig {
    /** Pairs mesh sub-devices over Bluetooth. */
    ITuyaBlueMeshActivator newActivator(TuyaBlueMeshActivatorBuilder builder);

    /** Pairs a mesh gateway, which then joins the builder's Wi-Fi network. */
    ITuyaBlueMeshActivator newWifiActivator(TuyaBlueMeshActivatorBuilder builder);

    ITuyaBlueMeshActivator newSigActivator(TuyaSigMeshActivatorBuilder builder);
}
