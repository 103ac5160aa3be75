/*
 * Reads the current home id from whichever AbsBizBundleFamilyService the host registered, and the
 * home's name from the home SDK. Observers are kept in a copy-on-write list.
 */
package com.tuya.smart.commonbiz.relation;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.bizbundle.family.api.AbsBizBundleFamilyService;
import com.tuya.smart.commonbiz.relation.api.AbsRelationService;
import com.tuya.smart.commonbiz.relation.api.observer.OnRelationChangeObserver;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The current home is the one the host made current (its family service).
 */
public class RelationService extends AbsRelationService {
    /**
     * Copy-on-write, so adding or removing while another thread walks the list is allowed.
     */
    private final List<OnRelationChangeObserver> observers = new CopyOnWriteArrayList<>();

    @Override
    public long getCurrentGid() {
        // Looked up by the abstract class name on each call, so a service the host registers later
        // is still found.
        AbsBizBundleFamilyService family = MicroContext.findServiceByInterface(AbsBizBundleFamilyService.class.getName());
        // With no registered family service there is no home, so the result is 0.
        return family == null ? 0 : family.getCurrentHomeId();
    }

    @Override
    public String getCurrentName() {
        long gid = getCurrentGid();
        // Skips the SDK when gid is 0; a null bean gives a null name.
        HomeBean home = gid == 0 ? null : TuyaHomeSdk.newHomeInstance(gid).getHomeBean();
        return home == null ? null : home.getName();
    }

    @Override
    public void registerRelationShiftObserver(OnRelationChangeObserver observer) {
        // Null and repeat observers are ignored.
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    @Override
    public void unregisterRelationShiftObserver(OnRelationChangeObserver observer) {
        observers.remove(observer);
    }
}
