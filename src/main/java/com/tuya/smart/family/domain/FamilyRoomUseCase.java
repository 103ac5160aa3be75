/*
 * Performs room operations for a home and reads its room and device lists, adapting the home SDK's
 * beans and callbacks to the family layer's BizResponseData callbacks. Add, remove and sort go
 * through per-home ITuyaHome objects cached in tuyaHomeMap, while update and move use a fresh room
 * instance. The two room-template lists come from cloud API calls made through the shared Business
 * object. Room and device listings read a HomeBean from the SDK's cache or fetch its details, then
 * flatten groups and devices into DeviceInRoomBean entries. onDestroy releases every cached home
 * and the Business object. Every callback is null-checked, so a null callback simply discards the
 * result.
 */
package com.tuya.smart.family.domain;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.family.base.api.domainapi.IFamilyDataCallback;
import com.tuya.smart.family.base.api.domainapi.bean.BizResponseData;
import com.tuya.smart.family.bean.DeviceInRoomBean;
import com.tuya.smart.family.bean.RoomCheckBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.domainapi.usecase.IFamilyRoomUseCase;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.bean.DeviceAndGroupInRoomBean;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaRoomResultCallback;
import com.tuya.smart.interior.enums.BizParentTypeEnum;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 房间内部实现类
 */
public class FamilyRoomUseCase implements IFamilyRoomUseCase {

    /**
     * One ITuyaHome per home id, created lazily by getTuyaHome and released only in destroyHomes;
     * getHomeBean does not use this cache.
     */
    private Map<Long, ITuyaHome> tuyaHomeMap = new HashMap<>();
    /**
     * Shared by both room-template requests and destroyed in onDestroy.
     */
    private Business business = new Business();

    @Override
    public void addRoom(final long homeId, final String roomName, final IFamilyDataCallback<BizResponseData<TRoomBean>> callback) {
        ITuyaHome tuyaHome = getTuyaHome(homeId);
        tuyaHome.addRoom(roomName, new ITuyaRoomResultCallback() {
            @Override
            public void onSuccess(RoomBean roomBean) {
                TRoomBean tRoomBean = new TRoomBean();
                tRoomBean.setName(roomBean.getName());
                tRoomBean.setRoomId(roomBean.getRoomId());
                if (callback != null) {
                    callback.onSuccess(BizResponseData.success(tRoomBean));
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
    }

    private ITuyaHome getTuyaHome(long homeId) {
        // Creates the instance on the first use of a home id and reuses it afterwards, so repeated
        // operations on one home share an ITuyaHome until onDestroy clears the map.
        if (!tuyaHomeMap.containsKey(homeId)) {
            tuyaHomeMap.put(homeId, TuyaHomeSdk.newHomeInstance(homeId));
        }
        return tuyaHomeMap.get(homeId);
    }

    @Override
    public void removeRoom(long homeId, long roomId, final IFamilyDataCallback<BizResponseData> callback) {
        ITuyaHome tuyaHome = getTuyaHome(homeId);
        tuyaHome.removeRoom(roomId, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onError(errorCode, errorMessage);
                }
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess(BizResponseData.success(null));
                }
            }
        });
    }

    @Override
    public void updateRoom(long roomId, String roomName, final IFamilyDataCallback<BizResponseData> callback) {
        // Room-level calls create a new room instance each time instead of caching, so nothing
        // here needs releasing in onDestroy.
        TuyaHomeSdk.newRoomInstance(roomId).updateRoom(roomName, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onError(errorCode, errorMessage);
                }
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess(BizResponseData.success(null));
                }
            }
        });
    }

    @Override
    public void sortRoom(long homeId, List<Long> roomIdList, final IFamilyDataCallback<BizResponseData> callback) {
        ITuyaHome tuyaHome = getTuyaHome(homeId);
        // The order of roomIdList is passed unchanged to the SDK as the new room order.
        tuyaHome.sortRoom(roomIdList, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onError(errorCode, errorMessage);
                }
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess(BizResponseData.success(null));
                }
            }
        });

    }

    @Override
    public void moveRoomDevGroupList(long roomId, List<DeviceInRoomBean> deviceInRoomBeans, final IFamilyDataCallback<BizResponseData> callback) {
        // Only id and type are carried over, which is all the SDK's move call receives per entry;
        // names, icons and order are dropped.
        List<DeviceAndGroupInRoomBean> mList = new ArrayList<>();
        for (DeviceInRoomBean deviceInRoomBean : deviceInRoomBeans) {
            DeviceAndGroupInRoomBean deviceAndGroupInRoomBean = new DeviceAndGroupInRoomBean();
            deviceAndGroupInRoomBean.setId(deviceInRoomBean.getId());
            deviceAndGroupInRoomBean.setType(deviceInRoomBean.getType());
            mList.add(deviceAndGroupInRoomBean);
        }
        TuyaHomeSdk.newRoomInstance(roomId).moveDevGroupListFromRoom(mList, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                if (callback != null) {
                    callback.onError(errorCode, errorMessage);
                }
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess(BizResponseData.success(null));
                }
            }
        });
    }

    @Override
    public void getRoomList(int type, IFamilyDataCallback<BizResponseData<List<RoomCheckBean>>> callback) {
        // 1 selects the default template list and 2 the recommended one; any other value makes no
        // request and never calls the callback.
        switch (type) {
            // default room list
            case 1:
                getDefaultRoomList(callback);
                break;
            // recommended room list
            case 2:
                getRecommendRoomList(callback);
                break;
        }
    }

    private void getDefaultRoomList(final IFamilyDataCallback<BizResponseData<List<RoomCheckBean>>> callback) {
        // Session-bound cloud API request, version "1.0"; the result is parsed as an array of
        // RoomCheckBean.
        ApiParams apiParams = new ApiParams("tuya.m.room.default.list", "1.0");
        apiParams.setSessionRequire(true);

        business.asyncArrayList(apiParams, RoomCheckBean.class, new Business.ResultListener<ArrayList<RoomCheckBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<RoomCheckBean> result, String errorMsg) {
                if (callback != null) {
                    // The error code and message come from the BusinessResponse, not from the
                    // errorMsg parameter.
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse response, ArrayList<RoomCheckBean> result, String apiName) {
                if (callback != null) {
                    callback.onSuccess(BizResponseData.success(result));
                }
            }
        });
    }

    private void getRecommendRoomList(final IFamilyDataCallback<BizResponseData<List<RoomCheckBean>>> callback) {
        // Same request shape as the default list, differing only in the API name.
        ApiParams apiParams = new ApiParams("tuya.m.room.recommend.list", "1.0");
        apiParams.setSessionRequire(true);

        business.asyncArrayList(apiParams, RoomCheckBean.class, new Business.ResultListener<ArrayList<RoomCheckBean>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<RoomCheckBean> result, String errorMsg) {
                if (callback != null) {
                    callback.onError(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse response, ArrayList<RoomCheckBean> result, String apiName) {
                if (callback != null) {
                    callback.onSuccess(BizResponseData.success(result));
                }
            }
        });
    }

    @Override
    public void getRoomList(final long homeId, final IFamilyDataCallback<BizResponseData<List<TRoomBean>>> callback) {
        // The SDK callback's result is converted to TRoomBean entries before being wrapped, so
        // callers never see RoomBean.
        getHomeBean(homeId, new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                if (callback != null) {
                    callback.onSuccess(BizResponseData.success(transferTRoomBean(bean)));
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
    }

    /**
     * Builds one TRoomBean per room, with that room's groups and devices merged into one list
     * ordered by display order. An empty or null room list gives an empty result.
     */
    private List<TRoomBean> transferTRoomBean(HomeBean homeBean) {
        List<RoomBean> list = homeBean.getRooms();
        List<TRoomBean> roomBeans = new ArrayList<>();
        if (list == null || list.isEmpty()) {
            return roomBeans;
        }
        for (RoomBean roomBean : list) {
            TRoomBean room = new TRoomBean();
            // Background is set only when present, leaving the bean's default in place otherwise.
            if (roomBean.getBackground() != null) {
                room.setBackground(roomBean.getBackground());
            }
            List<GroupBean> groupBeanList = roomBean.getGroupList();
            List<DeviceBean> deviceBeanList = roomBean.getDeviceList();
            ArrayList<DeviceInRoomBean> roomDeviceBeans = new ArrayList<>();
            if (groupBeanList != null && !groupBeanList.isEmpty()) {
                for (GroupBean groupBean : groupBeanList) {
                    DeviceInRoomBean deviceInRoomBean = new DeviceInRoomBean();
                    // Group ids are numeric and converted to strings so that groups and devices
                    // share one id type; the type field tells them apart.
                    deviceInRoomBean.setId(String.valueOf(groupBean.getId()));
                    deviceInRoomBean.setName(groupBean.getName());
                    deviceInRoomBean.setRoomName(roomBean.getName());
                    deviceInRoomBean.setType(BizParentTypeEnum.GROUP.getType());
                    deviceInRoomBean.setIconUrl(groupBean.getIconUrl());
                    deviceInRoomBean.setDisplayOrder(groupBean.getDisplayOrder());
                    roomDeviceBeans.add(deviceInRoomBean);
                }
            }
            if (deviceBeanList != null && !deviceBeanList.isEmpty()) {
                for (DeviceBean deviceBean : deviceBeanList) {
                    DeviceInRoomBean deviceInRoomBean = new DeviceInRoomBean();
                    deviceInRoomBean.setId(deviceBean.getDevId());
                    deviceInRoomBean.setName(deviceBean.getName());
                    deviceInRoomBean.setRoomName(roomBean.getName());
                    deviceInRoomBean.setType(BizParentTypeEnum.DEVICE.getType());
                    deviceInRoomBean.setIconUrl(deviceBean.getIconUrl());
                    deviceInRoomBean.setDisplayOrder(deviceBean.getDisplayOrder());
                    roomDeviceBeans.add(deviceInRoomBean);
                }
            }

            // Collections.sort is stable, so entries with equal display order keep their insertion
            // order, with groups before devices. Example: group order 2, device order 1 gives
            // [device, group].
            Collections.sort(roomDeviceBeans, new Comparator<DeviceInRoomBean>() {
                @Override
                public int compare(DeviceInRoomBean o1, DeviceInRoomBean o2) {
                    // Ascending by display order, computed by subtraction of the two int values.
                    return o1.getDisplayOrder() - o2.getDisplayOrder();
                }
            });

            room.setIds(roomDeviceBeans);

            room.setName(roomBean.getName());
            room.setRoomId(roomBean.getRoomId());
            roomBeans.add(room);
        }
        return roomBeans;
    }

    @Override
    public void getAllDeviceList(long homeId, final IFamilyDataCallback<BizResponseData<List<DeviceInRoomBean>>> callback) {

        getHomeBean(homeId, new ITuyaHomeResultCallback() {
            @Override
            public void onSuccess(HomeBean bean) {
                if (callback != null) {
                    callback.onSuccess(BizResponseData.success(allRoomDeviceList(bean)));
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        });
    }


    /**
     * Returns every group and device of the home, those not in any room first, followed by the
     * room entries that carry a room name and display order. Room entries are collected first;
     * home-level entries are then built without room name or order and reconciled against them.
     */
    private List<DeviceInRoomBean> allRoomDeviceList(HomeBean homeBean) {
        List<RoomBean> list = homeBean.getRooms();
        List<DeviceInRoomBean> deviceListInRoomBeans = new ArrayList<>();
        // A null room list is treated as empty, so only home-level groups and devices are
        // returned.
        if (list == null) {
            list = new ArrayList<>();
        }
        for (RoomBean roomBean : list) {
            List<GroupBean> groupBeanList = roomBean.getGroupList();
            List<DeviceBean> deviceBeanList = roomBean.getDeviceList();
            if (groupBeanList != null && !groupBeanList.isEmpty()) {
                for (GroupBean groupBean : groupBeanList) {
                    DeviceInRoomBean deviceInRoomBean = new DeviceInRoomBean();
                    deviceInRoomBean.setId(String.valueOf(groupBean.getId()));
                    deviceInRoomBean.setName(groupBean.getName());
                    deviceInRoomBean.setRoomName(roomBean.getName());
                    deviceInRoomBean.setType(BizParentTypeEnum.GROUP.getType());
                    deviceInRoomBean.setIconUrl(groupBean.getIconUrl());
                    deviceInRoomBean.setDisplayOrder(groupBean.getDisplayOrder());
                    deviceListInRoomBeans.add(deviceInRoomBean);
                }
            }
            if (deviceBeanList != null && !deviceBeanList.isEmpty()) {
                for (DeviceBean deviceBean : deviceBeanList) {
                    DeviceInRoomBean deviceInRoomBean = new DeviceInRoomBean();
                    deviceInRoomBean.setId(deviceBean.getDevId());
                    deviceInRoomBean.setName(deviceBean.getName());
                    deviceInRoomBean.setRoomName(roomBean.getName());
                    deviceInRoomBean.setType(BizParentTypeEnum.DEVICE.getType());
                    deviceInRoomBean.setIconUrl(deviceBean.getIconUrl());
                    deviceInRoomBean.setDisplayOrder(deviceBean.getDisplayOrder());
                    deviceListInRoomBeans.add(deviceInRoomBean);
                }
            }

        }
        // The home-level lists include items in rooms as well as unassigned ones, which is why
        // they are reconciled against the room entries below.
        List<DeviceBean> deviceAllList = homeBean.getDeviceList();
        List<GroupBean> groupALlBeanList = homeBean.getGroupList();
        List<DeviceInRoomBean> allDevices = new ArrayList<>();
        for (GroupBean groupBean : groupALlBeanList) {
            DeviceInRoomBean deviceInRoomBean = new DeviceInRoomBean();
            deviceInRoomBean.setId(groupBean.getId() + "");
            deviceInRoomBean.setName(groupBean.getName());
            deviceInRoomBean.setType(BizParentTypeEnum.GROUP.getType());
            deviceInRoomBean.setIconUrl(groupBean.getIconUrl());
            allDevices.add(deviceInRoomBean);
        }

        for (DeviceBean deviceBean : deviceAllList) {
            DeviceInRoomBean deviceInRoomBean = new DeviceInRoomBean();
            deviceInRoomBean.setId(deviceBean.getDevId());
            deviceInRoomBean.setName(deviceBean.getName());
            deviceInRoomBean.setType(BizParentTypeEnum.DEVICE.getType());
            deviceInRoomBean.setIconUrl(deviceBean.getIconUrl());
            allDevices.add(deviceInRoomBean);
        }
        // Equal counts are taken to mean every item sits in a room, so the room entries, with
        // their names and order, are used as the whole result.
        if (allDevices.size() == deviceListInRoomBeans.size()) {
            allDevices = deviceListInRoomBeans;
        } else {
            // removeAll drops home-level entries that DeviceInRoomBean.equals matches to a room
            // entry, then the room entries are appended. Example: 3 home devices, 2 of them in
            // rooms, gives 1 unassigned entry followed by the 2 room entries.
            allDevices.removeAll(deviceListInRoomBeans);
            allDevices.addAll(deviceListInRoomBeans);
        }
        return allDevices;
    }

    /**
     * Supplies the HomeBean either synchronously from the SDK's local copy or asynchronously
     * through getHomeDetail, so callers must handle both timings.
     */
    private void getHomeBean(long homeId, ITuyaHomeResultCallback resultCallback) {
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(homeId).getHomeBean();
        // The local copy is used only if it has at least one room; a home with no rooms always
        // triggers a detail fetch.
        if (homeBean != null && homeBean.getRooms() != null && !homeBean.getRooms().isEmpty()) {
            resultCallback.onSuccess(homeBean);
        } else {
            // A new home instance is created for the fetch and is not stored in tuyaHomeMap, so
            // destroyHomes does not release it.
            TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(resultCallback);
        }

    }

    private void destroyHomes() {
        Set<Long> keys = tuyaHomeMap.keySet();
        for (long key : keys) {
            // Each cached home is released before the map is cleared; a later getTuyaHome call
            // creates a fresh instance.
            tuyaHomeMap.get(key).onDestroy();
        }
        tuyaHomeMap.clear();
    }

    @Override
    public void onDestroy() {
        destroyHomes();
        // Releases the request helper used by the two template-list calls after the homes are torn
        // down.
        if (business != null) {
            business.onDestroy();
        }
    }
}
