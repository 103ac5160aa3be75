package com.tuya.smart.camera.rctpackage.caller.api;

import com.tuya.smart.api.service.MicroService;

/**
 * The camera panels' RN side: which devices are cameras (IPC) and so open the camera RN panel.
 */
public abstract class CameraRCTPackageCallerService extends MicroService {
    public abstract boolean isIPCCategory(String devId);
}
