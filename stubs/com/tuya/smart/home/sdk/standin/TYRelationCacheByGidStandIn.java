/*
 * Stand-in for the device-cloud SDK's cache of what each home holds: its Bluetooth meshes (none
 * are kept by this stand-in's homes).
 */
package com.tuya.smart.home.sdk.standin;

import com.tuya.smart.businessinject.api.cache.ITYRelationCacheByGid;
import com.tuya.smart.sdk.bean.BlueMeshBean;

import java.util.ArrayList;
import java.util.List;

public class TYRelationCacheByGidStandIn implements ITYRelationCacheByGid {
    @Override
    public List<BlueMeshBean> getMeshListByGid(long gid) {
        return new ArrayList<>();
    }
}
