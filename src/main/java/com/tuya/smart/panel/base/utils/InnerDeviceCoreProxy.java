/*
 * Static pass-through helpers that give panel code its device, group, product, mesh, BLE,
 * activator and MQTT objects without holding any state of their own. Results come from one of two
 * places: the device core cache or the gid-keyed relation cache exposed by BusinessInjectManager,
 * or a plugin service looked up through PluginManager on each call. Only the two mesh helpers that
 * check the plugin for null can return null when the blue mesh plugin is not registered. The
 * remaining plugin helpers call straight through on whatever service is returned.
 */
package com.tuya.smart.panel.base.utils;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.ble.ITuyaBleManager;
import com.tuya.smart.android.blemesh.IMeshCommonControl;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshGroup;
import com.tuya.smart.android.mqtt.ITuyaMqttChannel;
import com.tuya.smart.businessinject.BusinessInjectManager;
import com.tuya.smart.businessinject.api.bean.SubSpaceBean;
import com.tuya.smart.home.sdk.api.ITuyaDeviceActivator;
import com.tuya.smart.interior.api.ITuyaBlePlugin;
import com.tuya.smart.interior.api.ITuyaBlueMeshPlugin;
import com.tuya.smart.interior.api.ITuyaDeviceActivatorPlugin;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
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
 * core api 缓存
 */
public class InnerDeviceCoreProxy {

    /**
     * 获取设备属性
     */
    public static DeviceBean getDeviceBean(String deviceid) {
        // Device data comes from the business device core cache. getDeviceRespBean reads the
        // device plugin's list cache instead.
        return BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(deviceid);
    }

    public static DeviceRespBean getDeviceRespBean(String deviceId) {
        // Reads the device plugin's own list cache, a different store from the one getDeviceBean
        // uses.
        return PluginManager.service(ITuyaDevicePlugin.class).getDevListCacheManager().getDevRespBean(deviceId);
    }

    public static ITuyaBlueMeshGroup newMeshGroupInstance(long groupId,boolean isSigMesh){
        ITuyaBlueMeshPlugin mBlueMeshPlugin = PluginManager.service(ITuyaBlueMeshPlugin.class);
        // With no blue mesh plugin registered, the caller gets null and no group object.
        if(mBlueMeshPlugin==null){
            return null;
        }

        // The flag picks the factory: true builds a SIG mesh group, false a blue mesh group, both
        // for the same groupId.
        return isSigMesh ? mBlueMeshPlugin.newSigMeshGroupInstance(groupId)
                : mBlueMeshPlugin.newBlueMeshGroupInstance(groupId);
    }

    public static IMeshCommonControl getMeshControl(String deviceId){
        ITuyaBlueMeshPlugin mTuyaBlueMeshPlugin  = PluginManager.service(ITuyaBlueMeshPlugin.class);
        // Same null guard as newMeshGroupInstance, so callers must handle a null control.
        if(mTuyaBlueMeshPlugin==null){
            return null;
        }
        return mTuyaBlueMeshPlugin.getMeshControl(deviceId);
    }
    /**
     * 获取产品相关属性
     */
    public static ProductBean getProductBean(String pid) {
        return BusinessInjectManager.getInstance().getDeviceCoreCache().getProductBean(pid);
    }

    public static ITuyaDevice newDeviceInstance(String deviceId) {
        // The device object is fetched from the device core cache through getTuyaDevice, not
        // constructed here.
        return BusinessInjectManager.getInstance().getDeviceCoreCache().getTuyaDevice(deviceId);
    }

    public static ITuyaGateway newGatewayInstance(String devId) {
        // Gateway objects come from the device plugin's factory, not the core cache.
        return PluginManager.service(ITuyaDevicePlugin.class).newGatewayInstance(devId);
    }

    public static ITuyaBlueMeshDevice newBlueMeshDeviceInstance(String meshId) {
        return PluginManager.service(ITuyaBlueMeshPlugin.class).newBlueMeshDeviceInstance(meshId);
    }

    public static DeviceBean getSubDeviceBeanByNodeId(String devId, String cid) {
        // Looks up a sub-device by its node id under the given devId, through the instance the
        // device plugin returns.
        return PluginManager.service(ITuyaDevicePlugin.class).getSyteNoDeviceInstance().getSubDeviceBeanByNodeId(devId, cid);
    }

    public static List<DeviceBean> getSubDeviceBean(String communicationId) {
        // The sub-device list is keyed by communication id in the device plugin's list cache.
        return PluginManager.service(ITuyaDevicePlugin.class).getDevListCacheManager().getSubDevList(communicationId);
    }

    public static ITuyaGroup newGroupInstance(long groupId){
        // The group object is read from the core cache, as newDeviceInstance does for devices.
        return BusinessInjectManager.getInstance().getDeviceCoreCache().getTuyaGroup(groupId);
    }

    public static GroupBean getGroupBean(long groupId){
        return BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(groupId);
    }

    /**
     * 获取群组内的设备列表
     * @param groupId 组群id
     */
    public static List<DeviceBean> getGroupDeviceList(long groupId) {

        // Membership comes from the core cache's own group-to-device mapping.
        return BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupDeviceList(groupId);
    }

    /**
     * ble 相关的方法
     */
    public static ITuyaBleManager getBleManager() {
        return PluginManager.service(ITuyaBlePlugin.class).getTuyaBleManager();
    }

    /**
     * 配网相关业务
     */
    public static ITuyaDeviceActivator getActivatorInstance() {
        return PluginManager.service(ITuyaDeviceActivatorPlugin.class).getActivatorInstance();
    }

    /**
     * mqtt 相关
     */
    public static ITuyaMqttChannel getMqttChannelInstance() {
        return PluginManager.service(ITuyaDevicePlugin.class).getMqttChannelInstance();
    }

    //========================================================
    // 获取 group bind 绑定的数据
    //========================================================
    public static List<DeviceBean> getDeviceListByGid(long gid) {
        // Every helper below reads the relation cache keyed by gid rather than the device core
        // cache.
        return BusinessInjectManager.getInstance().getRelationCacheByGid().getDeviceListByGid(gid);
    }

    public static List<DeviceBean> getShareDeviceListByGid(long gid) {
        return BusinessInjectManager.getInstance().getRelationCacheByGid().getShareDeviceList(gid);
    }

    public static boolean hasHomeBean(long gid) {
        // Reports whether the relation cache holds a space for this gid.
        return BusinessInjectManager.getInstance().getRelationCacheByGid().hasSpaceByGid(gid);
    }

    public static SubSpaceBean getSubSpaceByDevice(long gid, String devId) {
        // Resolves the sub-space a device belongs to within the given gid.
        return BusinessInjectManager.getInstance().getRelationCacheByGid().getSubSpaceByDevice(gid, devId);
    }

    public static SubSpaceBean getSubSpaceByGroup(long gid, long groupId) {
        return BusinessInjectManager.getInstance().getRelationCacheByGid().getSubSpaceByGroup(gid, groupId);
    }

    public static ITYRCTPanelManagerInject proxy() {
        // Hands back the panel manager inject held by TYRCTPanelManagerInjectManager's singleton.
        return TYRCTPanelManagerInjectManager.getInstance().managerInject();
    }

}
