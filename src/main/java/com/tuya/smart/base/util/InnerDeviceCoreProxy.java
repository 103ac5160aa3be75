package com.tuya.smart.base.util;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.ble.ITuyaBleManager;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.mqtt.ITuyaMqttChannel;
import com.tuya.smart.businessinject.BusinessInjectManager;
import com.tuya.smart.businessinject.api.bean.SubSpaceBean;
import com.tuya.smart.home.sdk.api.ITuyaDeviceActivator;
import com.tuya.smart.interior.api.ITuyaBlePlugin;
import com.tuya.smart.interior.api.ITuyaBlueMeshPlugin;
import com.tuya.smart.interior.api.ITuyaDeviceActivatorPlugin;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaGateway;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.ProductBean;
import com.tuya.smart.tyrctpanelmanager.inject.api.ITYRCTPanelManagerInject;
import com.tuya.smart.tyrctpanelmanager.inject.api.TYRCTPanelManagerInjectManager;

import java.util.List;

/**
 * Static pass-through to injected device caches and plugin services; each call looks the service
 * up again, so nothing is cached here.
 */
public class InnerDeviceCoreProxy {
    /**
     * get device bean
     * @param deviceid device id which is a unique sign for a device
     * @return device bean
     */
    public static DeviceBean getDeviceBean(String deviceid) {
        // Cache-backed lookups go through BusinessInjectManager's device core cache, while
        // instance creation for gateways, mesh and BLE goes through PluginManager services.
        return BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(deviceid);
    }

    /**
     * get product bean
     * @param pid product id which is a unique sign for a product
     * @return product bean
     */
    public static ProductBean getProductBean(String pid) {
        return BusinessInjectManager.getInstance().getDeviceCoreCache().getProductBean(pid);
    }

    /**
     * get device instance
     * @param deviceId device id which is a unique sign for a device
     * @return device instance
     */
    public static ITuyaDevice newDeviceInstance(String deviceId) {
        return BusinessInjectManager.getInstance().getDeviceCoreCache().getTuyaDevice(deviceId);
    }

    /**
     * get gateway instance
     * @param devId device id of the gateway
     * @return gateway instance
     */
    public static ITuyaGateway newGatewayInstance(String devId) {
        // Resolved via the device plugin service instead of the injected cache, unlike
        // newDeviceInstance.
        return PluginManager.service(ITuyaDevicePlugin.class).newGatewayInstance(devId);
    }

    /**
     * get blue mesh device instance
     * @param meshId mesh id
     * @return blue mesh device instance
     */
    public static ITuyaBlueMeshDevice newBlueMeshDeviceInstance(String meshId) {
        return PluginManager.service(ITuyaBlueMeshPlugin.class).newBlueMeshDeviceInstance(meshId);
    }

    /**
     * Finds a sub-device of the device devId by its node id cid, through the device plugin's smart
     * device instance.
     */
    public static DeviceBean getSubDeviceBeanByNodeId(String devId, String cid) {
        return PluginManager.service(ITuyaDevicePlugin.class).getSyteNoDeviceInstance().getSubDeviceBeanByNodeId(devId, cid);
    }

    /**
     * get device list
     * @param communicationId communicationId
     * @return sub device bean list
     */
    public static List<DeviceBean> getSubDeviceBean(String communicationId) {
        // Sub-devices are keyed by communicationId here, not by the parent device id.
        return PluginManager.service(ITuyaDevicePlugin.class).getDevListCacheManager().getSubDevList(communicationId);
    }

    /**
     * get group instance
     * @param groupId group id which is a unique sign for a group
     * @return group instance
     */
    public static ITuyaGroup newGroupInstance(long groupId) {
        return BusinessInjectManager.getInstance().getDeviceCoreCache().getTuyaGroup(groupId);
    }

    /**
     * get group bean
     * @param groupId group id which is a unique sign for a group
     * @return group bean
     */
    public static GroupBean getGroupBean(long groupId) {
        return BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(groupId);
    }

    /**
     * get group device list
     * @param groupId group id which is a unique sign for a group
     * @return list of devices in the group
     */
    public static List<DeviceBean> getGroupDeviceList(long groupId) {
        return BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupDeviceList(groupId);
    }

    /**
     * get ble manager instance
     * @return ble manager instance
     */
    public static ITuyaBleManager getBleManager() {
        return PluginManager.service(ITuyaBlePlugin.class).getTuyaBleManager();
    }

    /**
     * get device activator instance
     * @return device activator instance
     */
    public static ITuyaDeviceActivator getActivatorInstance() {
        return PluginManager.service(ITuyaDeviceActivatorPlugin.class).getActivatorInstance();
    }

    /**
     * get mqtt channel instance
     * @return mqtt instance
     */
    public static ITuyaMqttChannel getMqttChannelInstance() {
        return PluginManager.service(ITuyaDevicePlugin.class).getMqttChannelInstance();
    }


    /**
     * The gid-based queries below read the relation cache, separate from the device core cache
     * used above.
     */
    public static List<DeviceBean> getDeviceListByGid(long gid) {
        return BusinessInjectManager.getInstance().getRelationCacheByGid().getDeviceListByGid(gid);
    }

    /**
     * Returns devices shared into the space gid, kept apart from getDeviceListByGid.
     */
    public static List<DeviceBean> getShareDeviceListByGid(long gid) {
        return BusinessInjectManager.getInstance().getRelationCacheByGid().getShareDeviceList(gid);
    }

    /**
     * True only when the relation cache already has a space for gid; it does not fetch one.
     */
    public static boolean hasHomeBean(long gid) {
        return BusinessInjectManager.getInstance().getRelationCacheByGid().hasSpaceByGid(gid);
    }

    /**
     * Returns the sub-space in space gid that holds device devId.
     */
    public static SubSpaceBean getSubSpaceByDevice(long gid, String devId) {
        return BusinessInjectManager.getInstance().getRelationCacheByGid().getSubSpaceByDevice(gid, devId);
    }

    /**
     * Same lookup as getSubSpaceByDevice, keyed by group id.
     */
    public static SubSpaceBean getSubSpaceByGroup(long gid, long groupId) {
        return BusinessInjectManager.getInstance().getRelationCacheByGid().getSubSpaceByGroup(gid, groupId);
    }
    /**
     * Returns the panel manager inject registered with TYRCTPanelManagerInjectManager.
     */
    public static  ITYRCTPanelManagerInject  proxy(){
        return TYRCTPanelManagerInjectManager.getInstance().managerInject();
    }
}
