/*
 * Abstract micro service that only declares its two calls; a subclass decides for each device id
 * whether it is an IPC and builds the React Native package.
 */
package com.tuya.smart.camera.rctpackage.caller.api;

import com.facebook.react.ReactPackage;
import com.tuya.smart.api.service.MicroService;

/**
 * The camera panels' RN side: which devices are cameras (IPC) and so open the camera RN panel,
 * and the RN package their panels need.
 */
public abstract class CameraRCTPackageCallerService extends MicroService {
    public abstract boolean isIPCCategory(String devId);

    /** The RN package of the camera panels' native modules and views. */
    public abstract ReactPackage getCameraPackage();
}
