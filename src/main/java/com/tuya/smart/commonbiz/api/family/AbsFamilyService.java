/*
 * Declares the family service that other bundles use for the current home. It covers switching
 * homes, reading the home's id, name, bean, rooms and extra info, and membership and invitation
 * actions. It also registers observers for family shifts, details, the toolbar and cache updates
 * on network changes. Everything is abstract except getCurrentGid, which comes from
 * getCurrentHomeId. Register and unregister methods come in pairs, so each observer a caller
 * registers needs the matching unregister call.
 */
package com.tuya.smart.commonbiz.api.family;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.commonbiz.api.family.bean.FamilyExtraInfoBean;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.List;
import java.util.Map;

/**
 * The current family as other bundles see it: found by this class's name through MicroContext.
 */
public abstract class AbsFamilyService extends MicroService {

    public abstract void registerFamilyShiftObserver(OnFamilyChangeObserver familyShiftObserver);

    public abstract void unRegisterFamilyShiftObserver(OnFamilyChangeObserver familyShiftObserver);

    public abstract void shiftCurrentFamily(long familyId, String curName);

    public abstract void getHomeDetail(ITuyaHomeResultCallback callback, boolean needLoadLocalCache);

    public abstract ITuyaHome getTuyaHome();

    /**
     * The two-argument form adds a flag for forcing an update. cancelRequestCurrentFamilyInfo
     * withdraws a getter whose answer is no longer wanted.
     */
    public abstract void requestCurrentFamilyInfo(OnCurrentFamilyGetter getter);

    public abstract void requestCurrentFamilyInfo(OnCurrentFamilyGetter getter, boolean isForceUpdate);

    public abstract void cancelRequestCurrentFamilyInfo(OnCurrentFamilyGetter getter);

    public abstract long getCurrentHomeId();

    /**
     * The group id of a home is its home id.
     */
    public long getCurrentGid() {
        return getCurrentHomeId();
    }

    public abstract String getCurrentHomeName();

    public abstract HomeBean getCurrentHomeBean();

    public abstract Map<Long, FamilyExtraInfoBean> getHomeExtraCache();

    public abstract void requestHomeExtraInfo(IResultCallback callback);

    public abstract List<HomeBean> getCurrentHomeBeanList();

    public abstract void onLogin();

    public abstract void onLogout();

    public abstract void registerFamilyDetailObserver(OnFamilyDetailObserver observer);

    public abstract void unregisterFamilyDetailObserver(OnFamilyDetailObserver observer);

    /**
     * These membership actions report through IResultCallback rather than a return value, so
     * callers wait for onSuccess or onError.
     */
    public abstract void dismissHome(long homeId, IResultCallback callback);

    public abstract void removeMember(long homeId, long memberId, IResultCallback callback);

    public abstract void leaveHome(long homeId, long memberId, IResultCallback callback);

    public abstract void processInvitation(long homeId, boolean isAccept, IResultCallback callback);

    public abstract void joinHomeByInviteCode(String inviteCode, IResultCallback cb);

    public abstract void registerFamilyUpdateToolBarObserver(OnFamilyUpdateToolBarObserver updateToolBarObserver);

    public abstract void unRegisterFamilyUpdateToolBarObserver(OnFamilyUpdateToolBarObserver updateToolBarObserver);

    public abstract void updateToolbar(boolean isShowFamilyName);

    public abstract void initialize();

    public abstract boolean isToolbarShowFamilyName();

    public abstract void registerOnNetChangedObserver(CacheUpdatedOnNetChangedObserver observer);

    public abstract void unregisterOnNetChangedObserver(CacheUpdatedOnNetChangedObserver observer);

    /**
     * Both room lookups take the device id or group id, and getCurrentHomeRoomList lists the rooms
     * themselves.
     */
    public abstract RoomBean getRoomBeanByDevIdFromCurrentFamily(String devId);

    public abstract RoomBean getRoomBeanByGroupIdFromCurrentFamily(long groupId);

    public abstract List<RoomBean> getCurrentHomeRoomList();
}
