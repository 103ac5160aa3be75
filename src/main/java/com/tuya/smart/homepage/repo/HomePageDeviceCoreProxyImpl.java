/*
 * Implements IHomePageDeviceCoreProxy by forwarding each call to one of five plugin services
 * obtained from PluginManager. Home, room and home-cache calls go through the home plugin, device
 * and product calls through the device plugin, and group calls through the group plugin. Mesh
 * calls go through the blue-mesh plugin and user calls through the user plugin. Bean lookups by id
 * go through each plugin's data or cache accessor, fetched again on every call, while the other
 * methods hand the id straight to the plugin.
 */
package com.tuya.smart.homepage.repo;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshGroup;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.api.ITuyaHomeDataManager;
import com.tuya.smart.home.sdk.api.ITuyaHomeManager;
import com.tuya.smart.home.sdk.api.ITuyaRoom;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.interior.api.ITuyaBlueMeshPlugin;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.interior.api.ITuyaGroupPlugin;
import com.tuya.smart.interior.api.ITuyaHomePlugin;
import com.tuya.smart.interior.api.ITuyaUserPlugin;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.api.ITuyaUser;
import com.tuya.smart.sdk.api.bluemesh.ISigMeshManager;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.ProductBean;

import java.util.List;

public class HomePageDeviceCoreProxyImpl implements IHomePageDeviceCoreProxy {

    /**
     * Each service is resolved once, when the proxy is constructed, and kept in this field for the
     * proxy's lifetime. A service made available to PluginManager later is not picked up by an
     * existing instance.
     */
    private ITuyaDevicePlugin iTuyaDevicePlugin = PluginManager.service(ITuyaDevicePlugin.class);

    private ITuyaGroupPlugin iTuyaGroupPlugin = PluginManager.service(ITuyaGroupPlugin.class);

    private ITuyaHomePlugin iTuyaHomePlugin = PluginManager.service(ITuyaHomePlugin.class);

    private ITuyaBlueMeshPlugin iTuyaBlueMeshPlugin = PluginManager.service(ITuyaBlueMeshPlugin.class);

    /**
     * The user plugin has no private getter; getTuyaUserInstance and getUser read this field
     * directly.
     */
    private ITuyaUserPlugin iTuyaUserPlugin = PluginManager.service(ITuyaUserPlugin.class);

    /**
     * The private getters just return the cached fields, so every delegation uses the services
     * resolved at construction.
     */
    private ITuyaDevicePlugin getDevicePlugin() {
        return iTuyaDevicePlugin;
    }

    private ITuyaGroupPlugin getGroupPlugin() {
        return iTuyaGroupPlugin;
    }

    private ITuyaHomePlugin getTuyaHome() {
        return iTuyaHomePlugin;
    }

    private ITuyaBlueMeshPlugin getTuyaBlueMesh() {
        return iTuyaBlueMeshPlugin;
    }

    @Override
    public ITuyaHome getHomeDataInstance(long homeId) {
        return getTuyaHome().newHomeInstance(homeId);
    }

    @Override
    public ITuyaHomeDataManager getHomeCacheDataInstance() {
        return getTuyaHome().getDataInstance();
    }

    @Override
    public ITuyaHomeManager getHomeManager() {
        return getTuyaHome().getHomeManagerInstance();
    }

    @Override
    public HomeBean getHomeBean(long homeId) {
        // Goes through the home data manager, which getHomeCacheDataInstance fetches from the home
        // plugin on each call.
        return getHomeCacheDataInstance().getHomeBean(homeId);
    }

    @Override
    public ITuyaDevice getTuyaDevice(String devId) {
        return getDevicePlugin().newDeviceInstance(devId);
    }

    @Override
    public DeviceBean getDeviceBean(String devId) {
        // Device and product lookups both go through the same accessor on the device plugin,
        // getSyteNoDeviceInstance.
        return getDevicePlugin().getSyteNoDeviceInstance().getDev(devId);
    }

    @Override
    public ITuyaGroup getTuyaGroup(long groupId) {
        return getGroupPlugin().newGroupInstance(groupId);
    }

    @Override
    public GroupBean getGroupBean(long groupId) {
        // Group beans come from the group plugin's cache instance, not from the handle
        // getTuyaGroup returns.
        return getGroupPlugin().getGroupCacheInstance().getGroupBean(groupId);
    }

    @Override
    public ProductBean getProductBean(String productId) {
        return getDevicePlugin().getSyteNoDeviceInstance().getProductBean(productId);
    }

    @Override
    public List<DeviceBean> getHomeDeviceList(long homeId) {
        // Uses the same home data manager as getHomeBean, keyed by the same home id.
        return getHomeCacheDataInstance().getHomeDeviceList(homeId);
    }

    @Override
    public ITuyaBlueMeshDevice newSigMeshDeviceInstance(String meshId) {
        // The Sig-mesh and Bluetooth-mesh methods come in matching pairs, with the same parameter
        // type for each kind. Only the plugin method called differs.
        return getTuyaBlueMesh().newSigMeshDeviceInstance(meshId);
    }

    @Override
    public ITuyaBlueMeshDevice newBlueMeshDeviceInstance(String meshId) {
        return getTuyaBlueMesh().newBlueMeshDeviceInstance(meshId);
    }

    @Override
    public ITuyaBlueMeshGroup newSigMeshGroupInstance(long groupId) {
        return getTuyaBlueMesh().newSigMeshGroupInstance(groupId);
    }

    @Override
    public ITuyaBlueMeshGroup newBlueMeshGroupInstance(long groupId) {
        return getTuyaBlueMesh().newBlueMeshGroupInstance(groupId);
    }

    @Override
    public ISigMeshManager getSigMeshInstance() {
        return getTuyaBlueMesh().getSigMeshInstance();
    }

    @Override
    public ITuyaRoom getTuyaRoomInstance(long roomId) {
        return getTuyaHome().newRoomInstance(roomId);
    }

    @Override
    public ITuyaUser getTuyaUserInstance() {
        return iTuyaUserPlugin.getUserInstance();
    }

    @Override
    public User getUser() {
        // Same result as calling getTuyaUserInstance().getUser(), done here in one chained call.
        return iTuyaUserPlugin.getUserInstance().getUser();
    }


}
