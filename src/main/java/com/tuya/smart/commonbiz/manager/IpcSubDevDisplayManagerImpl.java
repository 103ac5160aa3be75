/*
 * Decides whether a device should be displayed in a list, treating IPC sub-devices as the special
 * case. A device is looked up by id in the device core cache, and any device that is not an IPC
 * sub-device is shown. An IPC sub-device (category "sp" with a parent id) is shown only if its
 * parent gateway's product allows infrared sub-devices in the list.
 */
package com.tuya.smart.commonbiz.manager;

import android.text.TextUtils;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.businessinject.BusinessInjectManager;
import com.tuya.smart.commonbiz.api.ipc.IIPCSubDevDisplayManager;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ProductBean;

public class IpcSubDevDisplayManagerImpl implements IIPCSubDevDisplayManager {

    private static final String TAG = "IpcSubDevDisplayManager";

    @Override
    public boolean getIpcSubDevDisplay(Long homeId, String devId) {
        // An empty id, or an id missing from the cache, yields false, meaning the device is not
        // shown.
        if (TextUtils.isEmpty(devId)) {
            L.w(TAG, "get illegal params, devId: " + devId);
            return false;
        }
        DeviceBean dev = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
        if (dev == null) {
            L.w(TAG, "devId: " + devId + " can't found DeviceBean.");
            return false;
        }
        return judgeIPCSubDeviceAndNeedShow(dev);
    }

    @Override
    public boolean isIpcSubDev(DeviceBean dev) {
        return isIPCSubDevice(dev);
    }

    /**
     * 判断是否需要显示IPC子设备
     *
     * @param dev devBean
     * @return 是否显示
     */
    private static boolean judgeIPCSubDeviceAndNeedShow(DeviceBean dev) {
        if (isIPCSubDevice(dev)) {
            L.i(TAG, String.format("devName:%s is ipc sub dev.", dev.getName()));
            return isSubDevAttrSupportShow(dev);
        }
        // Everything that is not an IPC sub-device is shown, including sub-devices of other
        // categories.
        return true;
    }

    /**
     * 判断是否IPC子设备
     *
     * @return true ipc子设备
     */
    private static boolean isIPCSubDevice(DeviceBean dev) {
        // Needs both the "sp" category and a non-empty parent id; an IPC device without a parent
        // is not a sub-device.
        boolean isSubDevice = isIPCDevice(dev) && !TextUtils.isEmpty(dev.getParentDevId());
        return isSubDevice;
    }

    /**
     * 判断是否IPC设备
     *
     * @return true ipc设备
     */
    private static boolean isIPCDevice(DeviceBean dev) {
        // A device lacking a product bean or category is treated as a non-IPC device.
        ProductBean productBean = dev.getProductBean();
        return productBean != null && "sp".equals(productBean.getCategory());
    }

    /**
     * 判断网关设备是否支持展示IPC子设备
     *
     * @return true 支持展示
     */
    private static boolean isSubDevAttrSupportShow(DeviceBean dev) {
        boolean display = false;
        // The parent device id is held in meshId and used as the gateway id.
        String meshId = dev.getParentDevId();
        L.d(TAG, "gwId: " + meshId + ", devId: " + dev.getDevId());
        ITuyaDevicePlugin devicePlugin = PluginManager.service(ITuyaDevicePlugin.class);
        // Display stays false when the device plugin is absent, when the parent id is empty or
        // equals the device's own id, when the parent is not found, or when its product bean is
        // missing or disallows the display.
        if (devicePlugin != null && !TextUtils.isEmpty(meshId) && !TextUtils.equals(dev.getDevId(), meshId)) {
            DeviceBean deviceBean = devicePlugin.getSyteNoDeviceInstance().getDev(meshId);
            if (deviceBean != null) {
                ProductBean parentProductBean = deviceBean.getProductBean();
                if (parentProductBean != null && parentProductBean.isInfraredSubDevDisplayInList()) {
                    display = true;
                }
            }
        }
        L.d(TAG, "gwId: " + meshId + ", display: " + display);
        return display;
    }
}
