/*
 * Stateless static helpers for an RN panel. One classifies a device from its cached DeviceBean;
 * the other fetches the camera ReactPackage from a registered service. The private constructor
 * keeps the class from being instantiated.
 */
package com.tuya.smart.panel.react_native.utils;

import android.content.Context;

import com.facebook.react.ReactPackage;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.businessinject.BusinessInjectManager;
import com.tuya.smart.camera.rctpackage.caller.api.CameraRCTPackageCallerService;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * What an RN panel needs to know of its device beyond its data: how it is reached, and the
 * camera package for camera panels.
 */
public final class PanelProfileUtil {
    private PanelProfileUtil() {
    }

    /** "SIGMESH", "MESH", "ZIGBEE" or "WIFI" (also for a device that isn't known). */
    public static String getNetworkType(Context context, String devId) {
        DeviceBean device = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
        if (device == null) {
            return "WIFI";
        }
        // The checks run in this order. A device flagged as both sig mesh and blue mesh reports
        // SIGMESH, and ZIGBEE comes back only when neither mesh flag is set.
        if (device.isSigMesh()) {
            return "SIGMESH";
        }
        if (device.isBlueMesh()) {
            return "MESH";
        }
        if (device.isZigBeeSubDev()) {
            return "ZIGBEE";
        }
        return "WIFI";
    }

    /** Null when the camera panels aren't part of the app. */
    public static ReactPackage getCameraPackage() {
        CameraRCTPackageCallerService service = MicroContext.findServiceByInterface(CameraRCTPackageCallerService.class.getName());
        return service == null ? null : service.getCameraPackage();
    }
}
