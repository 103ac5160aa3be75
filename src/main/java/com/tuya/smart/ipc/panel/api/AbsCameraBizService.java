/*
 * Abstract service contract that subclasses implement to initialise the IPC SDK and, for a given
 * device id, create its P2P camera object or its cloud camera object.
 */
package com.tuya.smart.ipc.panel.api;

import android.app.Activity;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.camera.ipccamerasdk.cloud.ITYCloudCamera;
import com.tuya.smart.camera.middleware.p2p.ITuyaSmartCameraP2P;

public abstract class AbsCameraBizService extends MicroService {
    public abstract void initIpcSdk();

    public abstract ITuyaSmartCameraP2P<Object> createCameraP2PInside(int p2PType, String devId, Activity context);

    public abstract ITYCloudCamera createCloudCameraInside(String devId);

    public abstract void CameraP2PInsideDecrease(String devId);
}
