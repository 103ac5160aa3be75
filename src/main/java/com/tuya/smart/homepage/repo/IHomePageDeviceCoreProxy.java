/*
 * Gives homepage code one interface for reaching devices, groups, homes, rooms, mesh networks and
 * the user by id, so callers depend on it rather than on PluginManager lookups.
 * HomePageDeviceCoreProxyImpl implements it by delegating to plugin services.
 */
package com.tuya.smart.homepage.repo;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshGroup;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.api.ITuyaHomeDataManager;
import com.tuya.smart.home.sdk.api.ITuyaHomeManager;
import com.tuya.smart.home.sdk.api.ITuyaRoom;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.api.ITuyaUser;
import com.tuya.smart.sdk.api.bluemesh.ISigMeshManager;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.ProductBean;

import java.util.List;

public interface IHomePageDeviceCoreProxy {


    /**
     * Devices and groups each have a pair of calls: one returns an ITuyaDevice or ITuyaGroup
     * interface object, and the other returns the matching bean.
     */
    ITuyaDevice getTuyaDevice(String devId);

    DeviceBean getDeviceBean(String devId);

    ITuyaGroup getTuyaGroup(long groupId);

    GroupBean getGroupBean(long groupId);

    ITuyaHome getHomeDataInstance(long homeId);

    /**
     * getHomeBean and getHomeDeviceList read through this same data manager in the implementation.
     */
    ITuyaHomeDataManager getHomeCacheDataInstance();

    ITuyaHomeManager getHomeManager();

    HomeBean getHomeBean(long homeId);

    ProductBean getProductBean(String productId);

    List<DeviceBean> getHomeDeviceList(long homeId);

    /**
     * Mesh device calls take a String meshId and mesh group calls a long groupId, with separate
     * Sig-mesh and Bluetooth-mesh variants.
     */
    ITuyaBlueMeshDevice newSigMeshDeviceInstance(String meshId);

    ITuyaBlueMeshDevice newBlueMeshDeviceInstance(String meshId);

    ITuyaBlueMeshGroup newSigMeshGroupInstance(long groupId);

    ITuyaBlueMeshGroup newBlueMeshGroupInstance(long groupId);

    ISigMeshManager getSigMeshInstance();

    ITuyaRoom getTuyaRoomInstance(long roomId);

    ITuyaUser getTuyaUserInstance();

    /**
     * Shortcut for getTuyaUserInstance().getUser() in the implementation.
     */
    User getUser();


}
