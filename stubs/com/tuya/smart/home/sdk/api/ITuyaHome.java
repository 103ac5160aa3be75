/*
 * Stand-in for the device-cloud SDK: the calls on one home.
 */
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.callback.ITuyaRoomResultCallback;
import java.util.List;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.home.sdk.listener.ITuyaHomeStatusListener;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.SigMeshBean;

public interface ITuyaHome {
    void getHomeDetail(ITuyaHomeResultCallback callback);

    /** The home as this phone knows it, null for an unknown home. */
    HomeBean getHomeBean();

    /** The home's rooms that hold any of the given devices. */
    default List<com.tuya.smart.home.sdk.bean.RoomBean> queryRoomInfoByDevice(List<com.tuya.smart.sdk.bean.DeviceBean> devices) {
        List<com.tuya.smart.home.sdk.bean.RoomBean> rooms = new java.util.ArrayList<>();
        HomeBean home = getHomeBean();
        if (home == null || home.getRooms() == null) {
            return rooms;
        }
        for (com.tuya.smart.home.sdk.bean.RoomBean room : home.getRooms()) {
            for (com.tuya.smart.sdk.bean.DeviceBean device : devices) {
                if (room.getDeviceList() != null && room.getDeviceList().stream().anyMatch(d -> d.getDevId().equals(device.getDevId()))) {
                    rooms.add(room);
                    break;
                }
            }
        }
        return rooms;
    }

    void createBlueMesh(String meshName, ITuyaResultCallback<BlueMeshBean> callback);

    void createSigMesh(ITuyaResultCallback<SigMeshBean> callback);

    void registerHomeStatusListener(ITuyaHomeStatusListener listener);

    void unRegisterHomeStatusListener(ITuyaHomeStatusListener listener);

    /** Deletes the home with its members. */
    void dismissHome(IResultCallback callback);

    /** Stops listening to these devices of the home. */
    void unSubscribeTopics(List<String> devIds);

    /** Renames and moves the home; with overWriteRoom its rooms become the given names. */
    void updateHome(String name, double lon, double lat, String geoName, List<String> rooms, boolean overWriteRoom, IResultCallback callback);

    void addRoom(String name, ITuyaRoomResultCallback callback);

    void removeRoom(long roomId, IResultCallback callback);

    /** Puts the home's rooms in this order. */
    void sortRoom(List<Long> roomIdList, IResultCallback callback);

    /** Releases this handle; the home stays. */
    void onDestroy();

    /** The home as the SDK keeps it locally; the stand-in's local copy is its in-memory home. */
    default void getHomeLocalCache(com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback callback) {
        com.tuya.smart.home.sdk.bean.HomeBean home = getHomeBean();
        if (home != null) {
            callback.onSuccess(home);
        } else {
            callback.onError("HOME_NOT_FOUND", "no home in the local cache");
        }
    }

    /** The home's rooms, from its in-memory copy. */
    default void queryRoomList(com.tuya.smart.home.sdk.callback.ITuyaGetRoomListCallback callback) {
        com.tuya.smart.home.sdk.bean.HomeBean home = getHomeBean();
        if (home != null) {
            callback.onSuccess(home.getRooms());
        } else {
            callback.onError("HOME_NOT_FOUND", "no such home");
        }
    }

    /** Hears the home's product warnings as they are pushed. */
    void registerProductWarnListener(IWarningMsgListener listener);

    void unRegisterProductWarnListener(IWarningMsgListener listener);
}
