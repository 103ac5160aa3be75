package com.tuya.smart.businessinject.api.cache;

import com.tuya.smart.sdk.bean.BlueMeshBean;

import java.util.List;

/**
 * What the device core keeps for each home (by its id).
 */
public interface ITYRelationCacheByGid {
    List<BlueMeshBean> getMeshListByGid(long gid);
}
