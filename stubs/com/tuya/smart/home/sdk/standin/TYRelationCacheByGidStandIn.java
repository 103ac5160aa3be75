/*
 * Stand-in for the device-cloud SDK's cache of what each home holds: its Bluetooth meshes and the
 * rooms its devices are in.
 */
package com.tuya.smart.home.sdk.standin;

import com.tuya.smart.businessinject.api.bean.SubSpaceBean;
import com.tuya.smart.businessinject.api.cache.ITYRelationCacheByGid;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.BlueMeshBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers every lookup straight from the homes in Cloud.INSTANCE, with no cache of its own, and
 * gives an empty list, null or false for an unknown home. The device lists are returned as copies,
 * but the mesh list is the home's own list, so a change made to it changes the home.
 */
public class TYRelationCacheByGidStandIn implements ITYRelationCacheByGid {
    @Override
    public List<BlueMeshBean> getMeshListByGid(long gid) {
        com.tuya.smart.home.sdk.bean.HomeBean home = Cloud.INSTANCE.homes.get(gid);
        return home == null || home.getMeshList() == null ? new ArrayList<>() : home.getMeshList();
    }

    @Override
    public SubSpaceBean getSubSpaceByDevice(long gid, String devId) {
        HomeBean home = Cloud.INSTANCE.homes.get(gid);
        if (home == null || home.getRooms() == null) {
            return null;
        }
        for (RoomBean room : home.getRooms()) {
            for (DeviceBean device : room.getDeviceList()) {
                if (device.getDevId().equals(devId)) {
                    SubSpaceBean space = new SubSpaceBean();
                    space.setSpaceId(room.getRoomId());
                    space.setName(room.getName());
                    return space;
                }
            }
        }
        return null;
    }

    /** The room of home gid that holds the group, null if none does. */
    @Override
    public SubSpaceBean getSubSpaceByGroup(long gid, long groupId) {
        HomeBean home = Cloud.INSTANCE.homes.get(gid);
        if (home == null || home.getRooms() == null) {
            return null;
        }
        for (RoomBean room : home.getRooms()) {
            for (com.tuya.smart.sdk.bean.GroupBean group : room.getGroupList()) {
                if (group.getId() == groupId) {
                    SubSpaceBean space = new SubSpaceBean();
                    space.setSpaceId(room.getRoomId());
                    space.setName(room.getName());
                    return space;
                }
            }
        }
        return null;
    }

    @Override
    public boolean hasSpaceByGid(long gid) {
        return Cloud.INSTANCE.homes.containsKey(gid);
    }

    @Override
    public List<DeviceBean> getShareDeviceList(long gid) {
        HomeBean home = Cloud.INSTANCE.homes.get(gid);
        return home == null || home.getSharedDeviceList() == null ? new ArrayList<>() : new ArrayList<>(home.getSharedDeviceList());
    }

    @Override
    public List<DeviceBean> getDeviceListByGid(long gid) {
        HomeBean home = Cloud.INSTANCE.homes.get(gid);
        return home == null || home.getDeviceList() == null ? new ArrayList<>() : new ArrayList<>(home.getDeviceList());
    }
}
