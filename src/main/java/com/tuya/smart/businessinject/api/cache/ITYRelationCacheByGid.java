/*
 * Every query is keyed by the home id gid. The results cover the home's meshes, its own devices,
 * the devices shared into it, and which room a device or a group is in.
 */
package com.tuya.smart.businessinject.api.cache;

import com.tuya.smart.businessinject.api.bean.SubSpaceBean;
import com.tuya.smart.sdk.bean.BlueMeshBean;

import java.util.List;

/**
 * What the device core keeps for each home (by its id).
 */
public interface ITYRelationCacheByGid {
    List<BlueMeshBean> getMeshListByGid(long gid);

    /** The room of the home that the device is in, null when it is in none. */
    SubSpaceBean getSubSpaceByDevice(long gid, String devId);

    /** The devices of the home. */
    List<com.tuya.smart.sdk.bean.DeviceBean> getDeviceListByGid(long gid);

    List<com.tuya.smart.sdk.bean.DeviceBean> getShareDeviceList(long gid);

    boolean hasSpaceByGid(long gid);

    /**
     * The group counterpart of getSubSpaceByDevice, taking a long group id instead of a string
     * device id.
     */
    SubSpaceBean getSubSpaceByGroup(long gid, long groupId);
}
