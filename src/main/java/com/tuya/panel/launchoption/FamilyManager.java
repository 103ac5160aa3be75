/*
 * Gives the current home id and, for a device, the room it belongs to. It uses a relation service
 * looked up once when the lazily created singleton is built.
 */
package com.tuya.panel.launchoption;

import android.util.Pair;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.businessinject.BusinessInjectManager;
import com.tuya.smart.businessinject.api.bean.SubSpaceBean;
import com.tuya.smart.commonbiz.relation.api.AbsRelationService;

/**
 * 获取家庭、房间
 */
public class FamilyManager {

    /**
     * Can be null if no service is registered for the interface; getHomeIdAndRoomId then returns
     * (0, 0).
     */
    private AbsRelationService familyService;

    private FamilyManager() {
        familyService = MicroServiceManager.getInstance().findServiceByInterface(AbsRelationService.class.getName());
    }

    /**
     * The holder class is initialised on the first getInstance call, so the service lookup runs
     * once, with thread safety given by class initialisation.
     */
    static class Holder {
        static final FamilyManager INSTANCE = new FamilyManager();
    }

    public static FamilyManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 获取家庭和房间id
     *
     * @param devId 设备id
     * @return 组id和房间id
     */
    public Pair<Long, Long> getHomeIdAndRoomId(String devId) {
        long homeId = 0;
        long roomId = 0;
        if (familyService != null) {
            homeId = familyService.getCurrentGid();
            // A home id of 0 means no current home; the room lookup is skipped and roomId stays 0.
            if (homeId != 0) {
                SubSpaceBean subSpaceBean = BusinessInjectManager.getInstance().getRelationCacheByGid().getSubSpaceByDevice(homeId, devId);
                if (subSpaceBean != null) {
                    roomId = subSpaceBean.getSpaceId();
                }
            }
        }
        return new Pair<>(homeId, roomId);
    }
}
