/*
 * Stand-in for the device-cloud SDK: the phone's connection to a Bluetooth SIG mesh network. This
 * machine has no Bluetooth radio: the client never reaches a mesh node.
 */
package com.tuya.smart.android.blemesh.api;

import com.tuya.smart.sdk.bean.SigMeshBean;

public interface ITuyaSigMeshClient {
    void startClient(SigMeshBean mesh);

    void stopClient();
}
