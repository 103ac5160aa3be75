/*
 * Family service for builds without the home-management module. Most observer, lifecycle and
 * toolbar methods do nothing, and several getters return null. Home switching and the current home
 * id go to an AbsBizBundleFamilyService, which is looked up through MicroContext on each call. The
 * current home is read from the TuyaHomeSdk data cache, and its rooms are cleared when the
 * is_support_home_manager flag is false. Dismissing or leaving a home first gets the home's device
 * list, from the cache or a detail request. It then makes the server call, unsubscribes those
 * devices' topics, and only then reports success.
 */
package com.tuya.smart.commonbiz.family.outside;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.CacheUpdatedOnNetChangedObserver;
import com.tuya.smart.commonbiz.api.family.FamilyConfigUtil;
import com.tuya.smart.commonbiz.api.family.OnCurrentFamilyGetter;
import com.tuya.smart.commonbiz.api.family.OnFamilyChangeObserver;
import com.tuya.smart.commonbiz.api.family.OnFamilyDetailObserver;
import com.tuya.smart.commonbiz.api.family.OnFamilyUpdateToolBarObserver;
import com.tuya.smart.commonbiz.api.family.bean.FamilyExtraInfoBean;
import com.tuya.smart.commonbiz.bizbundle.family.api.AbsBizBundleFamilyService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 无家庭管理模块的FamilyService
 */
public class FamilyService extends AbsFamilyService {

    private static final String TAG = "FamilyService";

    @Override
    public void registerFamilyShiftObserver(OnFamilyChangeObserver familyShiftObserver) {
    }

    @Override
    public void unRegisterFamilyShiftObserver(OnFamilyChangeObserver familyShiftObserver) {
    }

    @Override
    public void shiftCurrentFamily(long familyId, String curName) {
        // If no bundle service is registered, the switch is silently ignored.
        AbsBizBundleFamilyService service = MicroContext.findServiceByInterface(AbsBizBundleFamilyService.class.getName());
        if (service != null) {
            service.shiftCurrentFamily(familyId, curName);
        }
    }

    /**
     * No-op: the callback is never invoked, so callers waiting on it get no result.
     */
    @Override
    public void getHomeDetail(ITuyaHomeResultCallback callback, boolean needLoadLocalCache) {

    }

    @Override
    public ITuyaHome getTuyaHome() {
        return null;
    }

    /**
     * Both requestCurrentFamilyInfo overloads and the cancel method do nothing; the getter is
     * never called.
     */
    @Override
    public void requestCurrentFamilyInfo(OnCurrentFamilyGetter getter) {

    }

    @Override
    public void requestCurrentFamilyInfo(OnCurrentFamilyGetter getter, boolean isForceUpdate) {

    }

    @Override
    public void cancelRequestCurrentFamilyInfo(OnCurrentFamilyGetter getter) {

    }

    /**
     * Returns 0 when no bundle service is registered.
     */
    @Override
    public long getCurrentHomeId() {
        AbsBizBundleFamilyService service = MicroContext.findServiceByInterface(AbsBizBundleFamilyService.class.getName());
        if (service != null) {
            return service.getCurrentHomeId();
        }
        return 0;
    }

    /**
     * The current home's name, null when it is not loaded.
     */
    @Override
    public String getCurrentHomeName() {
        HomeBean homeBean = getCurrentHomeBean();
        return homeBean == null ? null : homeBean.getName();
    }

    /**
     * 获取当前home Bean
     */
    @Override
    public HomeBean getCurrentHomeBean() {
        HomeBean homeBean = null;
        long mCurrentHomeId = getCurrentHomeId();
        // Only -1 skips the cache lookup; any other id, including 0, is looked up in TuyaHomeSdk's
        // data instance.
        if (mCurrentHomeId != -1) {
            homeBean = TuyaHomeSdk.getDataInstance().getHomeBean(mCurrentHomeId);
        }
        //家庭模型兼容。
        filterHomeModel(homeBean);


        return homeBean;
    }

    /**
     * 家庭模型兼容
     *
     * @param homeBean
     */
    private void filterHomeModel(HomeBean homeBean) {
        // Rooms are cleared in place on the bean passed in, only when home management is
        // unsupported and the room list is non-empty. Afterwards getCurrentHomeRoomList returns an
        // empty list, and the room lookups by device or group return null.
        if (homeBean != null && !FamilyConfigUtil.isSupportHomeManager() && homeBean.getRooms() != null && homeBean.getRooms().size() > 0) {
            //移除房间
            homeBean.getRooms().clear();
        }
    }

    /**
     * Returns null, not an empty map.
     */
    @Override
    public Map<Long, FamilyExtraInfoBean> getHomeExtraCache() {
        return null;
    }

    /**
     * 无额外信息，直接回调成功
     */
    @Override
    public void requestHomeExtraInfo(IResultCallback callback) {
        // Succeeds at once and synchronously; nothing is requested.
        if (callback != null) {
            callback.onSuccess();
        }
    }

    @Override
    public List<HomeBean> getCurrentHomeBeanList() {
        // Returns null, not an empty list.
        return null;
    }

    /**
     * onLogin, onLogout and onDestroy keep no state and do nothing.
     */
    @Override
    public void onLogin() {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void registerFamilyDetailObserver(OnFamilyDetailObserver observer) {

    }

    @Override
    public void unregisterFamilyDetailObserver(OnFamilyDetailObserver observer) {

    }

    @Override
    public void dismissHome(final long homeId, final IResultCallback callback) {
        //直接从家庭缓存获取devices
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(homeId).getHomeBean();
        // The cached home bean is used when present. Otherwise the details are requested and go
        // through the room filter, which leaves the device list intact.
        if (homeBean != null) {
            List<DeviceBean> deviceBeans = homeBean.getDeviceList();
            dismissHome(homeId, deviceBeans, callback);
        } else {
            //无缓存时只能获取detail .
            TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {
                @Override
                public void onSuccess(HomeBean bean) {
                    //兼容处理
                    filterHomeModel(bean);
                    // The bean delivered to onSuccess is used without a null check.
                    List<DeviceBean> deviceBeans = bean.getDeviceList();
                    dismissHome(homeId, deviceBeans, callback);
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    if (callback != null) {
                        callback.onError(errorCode, errorMsg);
                    }
                }
            });
        }

    }

    /**
     * Dismisses the home on the server first; device topics are unsubscribed only after success,
     * so an error leaves them subscribed. deviceBeans must not be null, since its size is read in
     * onSuccess.
     */
    private void dismissHome(final long homeId, final List<DeviceBean> deviceBeans, final IResultCallback callback) {
        TuyaHomeSdk.newHomeInstance(homeId).dismissHome(new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }

            @Override
            public void onSuccess() {
                List<String> devIds = new ArrayList<>(deviceBeans.size());
                int size = deviceBeans.size();
                for (int i = 0; i < size; i++) {
                    devIds.add(deviceBeans.get(i).getDevId());
                }
                L.d(TAG, "dismiss home : " + devIds);
                // The device ids are collected in list order, and the topic unsubscription is
                // scoped to this home's instance.
                TuyaHomeSdk.newHomeInstance(homeId).unSubscribeTopics(devIds);
                if (callback != null) {
                    callback.onSuccess();
                }

            }
        });
    }

    @Override
    public void removeMember(long homeId, long memberId, IResultCallback callback) {
        // Passes the member id to the member API and relays both outcomes; a null callback is
        // tolerated.
        TuyaHomeSdk.getMemberInstance().removeMember(memberId, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Same cache-or-detail pattern as dismissHome, but it ends in the member-removal path.
     */
    @Override
    public void leaveHome(final long homeId, final long memberId, final IResultCallback callback) {
        //直接从家庭缓存获取devices
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(homeId).getHomeBean();
        if (homeBean != null) {
            List<DeviceBean> deviceBeans = homeBean.getDeviceList();
            leaveHome(homeId, memberId, deviceBeans, callback);
        } else {
            //无缓存时只能获取detail .
            TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {
                @Override
                public void onSuccess(HomeBean bean) {
                    //兼容处理
                    filterHomeModel(bean);
                    List<DeviceBean> deviceBeans = bean.getDeviceList();
                    leaveHome(homeId, memberId, deviceBeans, callback);
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    if (callback != null) {
                        callback.onError(errorCode, errorMsg);
                    }
                }
            });
        }
    }

    /**
     * Removes the member on the server, then unsubscribes topics for the home's devices before
     * reporting success. On error, only the callback's onError runs.
     */
    private void leaveHome(final long homeId, long memberId, final List<DeviceBean> deviceBeans, final IResultCallback callback) {
        TuyaHomeSdk.getMemberInstance().removeMember(memberId, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }

            @Override
            public void onSuccess() {
                List<String> devIds = new ArrayList<>(deviceBeans.size());
                int size = deviceBeans.size();
                for (int i = 0; i < size; i++) {
                    devIds.add(deviceBeans.get(i).getDevId());
                }
                L.d(TAG, "leave home : " + devIds);
                TuyaHomeSdk.newHomeInstance(homeId).unSubscribeTopics(devIds);
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void processInvitation(long homeId, boolean isAccept, IResultCallback callback) {
        // Forwards the accept or reject decision for the home and relays the result; a null
        // callback is tolerated.
        TuyaHomeSdk.getMemberInstance().processInvitation(homeId, isAccept, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void joinHomeByInviteCode(String inviteCode, final IResultCallback cb) {
        // Joins through the home manager and relays the result; a null callback is tolerated.
        TuyaHomeSdk.getHomeManagerInstance().joinHomeByInviteCode(inviteCode, new IResultCallback() {
            @Override
            public void onSuccess() {
                if (cb != null) {
                    cb.onSuccess();
                }
            }

            @Override
            public void onError(String code, String error) {
                if (cb != null) {
                    cb.onError(code, error);
                }
            }
        });

    }


    /**
     * The toolbar observer methods and updateToolbar do nothing, and isToolbarShowFamilyName
     * always reports false.
     */
    @Override
    public void registerFamilyUpdateToolBarObserver(OnFamilyUpdateToolBarObserver updateToolBarObserver) {
    }

    @Override
    public void unRegisterFamilyUpdateToolBarObserver(OnFamilyUpdateToolBarObserver updateToolBarObserver) {
    }

    @Override
    public void updateToolbar(boolean isShowFamilyName) {
    }


    @Override
    public void initialize() {

    }

    @Override
    public boolean isToolbarShowFamilyName() {
        return false;
    }



    /**
     * The network-change observers are neither stored nor notified.
     */
    @Override
    public void registerOnNetChangedObserver(CacheUpdatedOnNetChangedObserver observer) {

    }

    @Override
    public void unregisterOnNetChangedObserver(CacheUpdatedOnNetChangedObserver observer) {

    }

    /**
     * Returns null when there is no current home or no room lists the device.
     */
    @Override
    public RoomBean getRoomBeanByDevIdFromCurrentFamily(String devId) {
        HomeBean homeBean = getCurrentHomeBean();
        if (homeBean != null) {
            return getDeviceInRoomBean(devId, homeBean);
        }
        return null;
    }

    @Override
    public RoomBean getRoomBeanByGroupIdFromCurrentFamily(long groupId) {
        HomeBean homeBean = getCurrentHomeBean();
        if (homeBean != null) {
            return getGroupInRoomBean(groupId, homeBean);
        }
        return null;
    }

    /**
     * Always returns a new list, empty when there is no home or the rooms are null, so callers can
     * modify it without touching the bean.
     */
    @Override
    public List<RoomBean> getCurrentHomeRoomList() {
        List<RoomBean> rooms = new ArrayList<>();

        HomeBean homeBean = getCurrentHomeBean();
        if (homeBean != null && homeBean.getRooms() != null) {
            rooms.addAll(homeBean.getRooms());
        }
        return rooms;

    }

    /**
     * The break leaves only the inner loop, so the scan continues through all rooms. If a device
     * appears in several rooms, the last matching room is returned.
     */
    private RoomBean getDeviceInRoomBean(String devId, HomeBean curHomeBean) {
        RoomBean desBean = null;
        for (RoomBean roomBean : curHomeBean.getRooms()) {
            List<DeviceBean> deviceBeans = roomBean.getDeviceList();
            if (deviceBeans != null && !deviceBeans.isEmpty()) {
                for (DeviceBean deviceBean : deviceBeans) {
                    // Compared as the stored id equals the argument, so a null devId never
                    // matches.
                    if (deviceBean.getDevId().equals(devId)) {
                        desBean = roomBean;
                        break;
                    }
                }
            }

        }
        return desBean;
    }

    /**
     * Same scan as the device lookup, but it matches groups by their numeric id, and the last
     * matching room wins.
     */
    private RoomBean getGroupInRoomBean(long groupId, HomeBean curHomeBean) {
        RoomBean desBean = null;

        for (RoomBean roomBean : curHomeBean.getRooms()) {
            List<GroupBean> groupList = roomBean.getGroupList();
            if (groupList != null && !groupList.isEmpty()) {
                for (GroupBean deviceBean : groupList) {
                    if (deviceBean.getId() == groupId) {
                        desBean = roomBean;
                        break;
                    }
                }
            }

        }

        return desBean;
    }

}
