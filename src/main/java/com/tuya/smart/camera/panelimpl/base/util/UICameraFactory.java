/*
 * Builds camera P2P and cloud-camera objects, preferring a registered AbsCameraBizService and
 * otherwise falling back to the TuyaIPCSdk defaults. Both methods return null when neither path
 * yields an object.
 */
package com.tuya.smart.camera.panelimpl.base.util;

import com.tuya.smart.android.camera.sdk.TuyaIPCSdk;
import com.tuya.smart.android.camera.sdk.api.ITuyaIPCCloud;
import com.tuya.smart.android.camera.sdk.api.ITuyaIPCCore;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.camera.ipccamerasdk.cloud.ITYCloudCamera;
import com.tuya.smart.camera.middleware.p2p.ITuyaSmartCameraP2P;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.ipc.panel.api.AbsCameraBizService;

/**
 * 工厂类处理
 */
public class UICameraFactory {

    /**
     * 获取IPC的P2P SDK接口
     *
     * @param sdkProvider IPC的网络提供方
     * @param devId       设备ID
     * @return IPC SDK接口
     * @see com.tuya.smart.camera.ipccamerasdk.utils.CameraConstant
     */
    public static ITuyaSmartCameraP2P createCameraP2P(int sdkProvider, String devId) {
        ITuyaSmartCameraP2P cameraP2P = null;
        // The service is looked up by interface name on every call, not cached.
        AbsCameraBizService cameraBizService = MicroContext.findServiceByInterface(AbsCameraBizService.class.getName());
        if (null != cameraBizService) { // 会做返回null处理
            // Only the service path receives the provider and the current top activity.
            cameraP2P = cameraBizService.createCameraP2PInside(sdkProvider, devId, ActivityUtils.getTopActivity());
        } else { // 降级处理
            ITuyaIPCCore camera = TuyaIPCSdk.getCameraInstance();
            if (null != camera) {
                // The fallback uses only devId; sdkProvider is ignored on this path.
                cameraP2P = camera.createCameraP2P(devId);
            }
        }
        return cameraP2P;
    }

    /**
     * 获取IPC的云存储接口
     *
     * @param devId 设备Id
     * @return IPC云存储接口
     */
    public static ITYCloudCamera createCloudCamera(String devId) {
        ITYCloudCamera cloudCamera = null;
        AbsCameraBizService cameraBizService = MicroContext.findServiceByInterface(AbsCameraBizService.class.getName());
        if (null != cameraBizService) { // 会做返回null处理
            // The service path creates the cloud camera for the given device.
            cloudCamera = cameraBizService.createCloudCameraInside(devId);
        } else { // 降级处理
            ITuyaIPCCloud cloud = TuyaIPCSdk.getCloud();
            if (null != cloud) {
                // Unlike the service path, the fallback is not given devId.
                cloudCamera = cloud.createCloudCamera();
            }
        }
        return cloudCamera;
    }

}
