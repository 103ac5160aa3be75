/*
 * Removes one device by id, choosing between the plain device removal and a mesh sub-device
 * removal from the cached DeviceBean flags, and reports the outcome through the given callback.
 */
package com.tuya.smart.commonbiz.manager.remove;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.businessinject.BusinessInjectManager;
import com.tuya.smart.commonbiz.utils.DeviceCoreProxy;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

public class DeviceRemoveManager extends AbsRemoveManager {


    @Override
    public void remove(String deviceId, IResultCallback callback) {
        // A device missing from the cache counts as already removed, so the callback succeeds
        // without any request.
        DeviceBean deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(deviceId);
        if (deviceBean == null) {
            callback.onSuccess();
            return;
        }
        // Non-mesh devices and sig mesh Wi-Fi devices, like virtual ones below, go through the
        // plain device API; only real mesh devices reach the mesh branch.
        if (!deviceBean.isBleMesh() || deviceBean.isSigMeshWifi()) {
            removeDeviceCommon(deviceId, callback);
        } else if (deviceBean.isVirtual()) {
            removeDeviceCommon(deviceId, callback);
        } else {
            ITuyaBlueMeshDevice blueMeshDevice;
            // isSigMesh picks the factory; both instance kinds expose removeMeshSubDev, which
            // takes the device id, while the mesh id only selects the instance.
            if (deviceBean.isSigMesh()) {
                blueMeshDevice = getSigMeshDeviceInstance(deviceBean.getMeshId());
            } else {
                blueMeshDevice = getBlueMeshDeviceInstance(deviceBean.getMeshId());
            }
            // No mesh device instance is treated as success, like the plain removal path.
            if (blueMeshDevice == null) {
                callback.onSuccess();
                return;
            }
            blueMeshDevice.removeMeshSubDev(deviceBean.getDevId(), callback);
        }
    }

    private void removeDeviceCommon(String deviceId, IResultCallback callback) {
        ITuyaDevice ITuyaDevice = DeviceCoreProxy.newDeviceInstance(deviceId);
        if (ITuyaDevice == null) {
            callback.onSuccess();
            return;
        }
        ITuyaDevice.removeDevice(callback);
    }
}
