/*
 * Stand-in for the device-cloud SDK: the homes, rooms and devices this phone knows.
 */
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

public interface ITuyaHomeDataManager {
    HomeBean getHomeBean(long homeId);

    DeviceBean getDeviceBean(String devId);

    /** Asks the cloud for the device: a device of no home comes back as null. */
    default void queryDev(String devId, com.tuya.smart.sdk.api.ITuyaDataCallback<DeviceBean> callback) {
        DeviceBean device = getDeviceBean(devId);
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> callback.onSuccess(device));
    }

    /** The group with this id in any home, null if there is none. */
    GroupBean getGroupBean(long groupId);

    /** The product with this id, null if the cloud has none. */
    com.tuya.smart.sdk.bean.ProductBean getProductBean(String productId);

    /** The product's extended properties held in the device cache, null if it holds none. */
    default com.tuya.smart.home.sdk.bean.ProductRefBean getProductRefBean(String productId) {
        return com.tuya.sdk.core.PluginManager.service(com.tuya.smart.interior.api.ITuyaDevicePlugin.class)
                .getSyteNoDeviceInstance().getProductRefBean(productId);
    }

    /** The device's DP schema by DP id, null for an unknown device. */
    java.util.Map<String, com.tuya.smart.android.device.bean.SchemaBean> getSchema(String devId);

    /** The room the device is in, null when it is in none. */
    RoomBean getDeviceRoomBean(String devId);

    /** The devices of a home, null when there is no such home. */
    java.util.List<DeviceBean> getHomeDeviceList(long homeId);

    /** The room the group is in, null when it is in none. */
    RoomBean getGroupRoomBean(long groupId);

    /** The device as the cloud's list gives it (its DPs are the device's own), null if unknown. */
    default com.tuya.smart.interior.device.bean.DeviceRespBean getDevRespBean(String devId) {
        DeviceBean device = getDeviceBean(devId);
        if (device == null) {
            return null;
        }
        com.tuya.smart.interior.device.bean.DeviceRespBean bean = new com.tuya.smart.interior.device.bean.DeviceRespBean();
        bean.setDevId(devId);
        bean.setProductId(device.getProductId());
        bean.setDps(device.getDps());
        return bean;
    }

    /** The devices of any home in the mesh meshId. */
    default java.util.List<DeviceBean> getMeshDeviceList(String meshId) {
        java.util.List<DeviceBean> devices = new java.util.ArrayList<>();
        for (HomeBean home : com.tuya.smart.home.sdk.standin.Cloud.INSTANCE.homes.values()) {
            for (DeviceBean device : home.getDeviceList()) {
                if (meshId != null && meshId.equals(device.getMeshId())) {
                    devices.add(device);
                }
            }
        }
        return devices;
    }

    /** The groups of any home in the mesh meshId. */
    default java.util.List<GroupBean> getMeshGroupList(String meshId) {
        java.util.List<GroupBean> groups = new java.util.ArrayList<>();
        for (HomeBean home : com.tuya.smart.home.sdk.standin.Cloud.INSTANCE.homes.values()) {
            for (GroupBean group : home.getGroupList()) {
                if (meshId != null && meshId.equals(group.getMeshId())) {
                    groups.add(group);
                }
            }
        }
        return groups;
    }

    /** The sub-devices whose gateway or mesh is parentId. */
    default java.util.List<DeviceBean> getSubDeviceBean(String parentId) {
        return com.tuya.smart.home.sdk.standin.Cloud.INSTANCE.subDevices(parentId);
    }

    /** The sub-device of gateway gwId with the node id, null if there is none. */
    default DeviceBean getSubDeviceBeanByNodeId(String gwId, String nodeId) {
        for (DeviceBean sub : getSubDeviceBean(gwId)) {
            if (nodeId != null && nodeId.equals(sub.getNodeId())) {
                return sub;
            }
        }
        return null;
    }
}
