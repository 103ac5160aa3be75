/*
 * Stand-in for the device-cloud SDK's cache of homes, rooms and devices: reads the in-memory
 * Cloud.
 */
package com.tuya.smart.home.sdk.standin;

import com.tuya.smart.home.sdk.api.ITuyaHomeDataManager;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

/**
 * Each lookup reads the in-memory Cloud at the time of the call and gives null when nothing
 * matches, so no earlier home-detail query is needed to fill it.
 */
public class HomeDataManagerStandIn implements ITuyaHomeDataManager {
    @Override
    public HomeBean getHomeBean(long homeId) {
        return Cloud.INSTANCE.homes.get(homeId);
    }

    @Override
    public java.util.List<DeviceBean> getHomeDeviceList(long homeId) {
        HomeBean home = Cloud.INSTANCE.homes.get(homeId);
        return home == null ? null : home.getDeviceList();
    }

    @Override
    public DeviceBean getDeviceBean(String devId) {
        return Cloud.INSTANCE.device(devId);
    }

    @Override
    public GroupBean getGroupBean(long groupId) {
        for (HomeBean home : Cloud.INSTANCE.homes.values()) {
            for (GroupBean group : home.getGroupList()) {
                if (group.getId() == groupId) {
                    return group;
                }
            }
        }
        return null;
    }

    @Override
    public com.tuya.smart.sdk.bean.ProductBean getProductBean(String productId) {
        return productId == null ? null : PanelCloud.PRODUCTS.get(productId);
    }

    @Override
    public java.util.Map<String, com.tuya.smart.android.device.bean.SchemaBean> getSchema(String devId) {
        DeviceBean device = Cloud.INSTANCE.device(devId);
        return device == null ? null : device.getSchemaMap();
    }

    @Override
    public RoomBean getDeviceRoomBean(String devId) {
        return Cloud.INSTANCE.roomOf(devId);
    }

    @Override
    public RoomBean getGroupRoomBean(long groupId) {
        for (HomeBean home : Cloud.INSTANCE.homes.values()) {
            for (RoomBean room : home.getRooms()) {
                for (GroupBean group : room.getGroupList()) {
                    if (group.getId() == groupId) {
                        return room;
                    }
                }
            }
        }
        return null;
    }
}
