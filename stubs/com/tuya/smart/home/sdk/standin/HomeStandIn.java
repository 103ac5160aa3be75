/*
 * Stand-in for the device-cloud SDK's calls on one home, over the in-memory Cloud.
 */
package com.tuya.smart.home.sdk.standin;

import java.util.ArrayList;
import com.tuya.smart.home.sdk.callback.ITuyaRoomResultCallback;
import com.tuya.smart.home.sdk.bean.RoomBean;
import java.util.List;
import com.tuya.smart.sdk.api.IResultCallback;
import android.os.Handler;
import android.os.Looper;

import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.home.sdk.listener.ITuyaHomeStatusListener;
import com.tuya.smart.sdk.bean.BlueMeshBean;
import com.tuya.smart.sdk.bean.SigMeshBean;

/**
 * Acts on one home id over the in-memory Cloud. Most calls answer their callback on the caller's
 * thread before returning. The two mesh calls instead tell the home status listeners about the new
 * mesh first, then post their callback to the main looper.
 */
public class HomeStandIn implements ITuyaHome {
    public static final String CODE_HOME_NOT_EXIST = "HOME_NOT_EXIST";

    private final long homeId;

    /** Each home's product-warning listeners. */
    private static final java.util.Map<Long, List<com.tuya.smart.home.sdk.api.IWarningMsgListener>> WARN_LISTENERS =
            new java.util.concurrent.ConcurrentHashMap<>();

    static List<com.tuya.smart.home.sdk.api.IWarningMsgListener> warnListenersOf(long homeId) {
        return WARN_LISTENERS.computeIfAbsent(homeId, id -> new java.util.concurrent.CopyOnWriteArrayList<>());
    }

    public HomeStandIn(long homeId) {
        this.homeId = homeId;
    }

    @Override
    public void getHomeDetail(ITuyaHomeResultCallback callback) {
        HomeBean home = Cloud.INSTANCE.homes.get(homeId);
        if (home == null) {
            callback.onError(CODE_HOME_NOT_EXIST, "no home " + homeId);
        } else {
            callback.onSuccess(home);
        }
    }

    @Override
    public HomeBean getHomeBean() {
        return Cloud.INSTANCE.homes.get(homeId);
    }

    @Override
    public void createBlueMesh(String meshName, ITuyaResultCallback<BlueMeshBean> callback) {
        BlueMeshBean mesh = new BlueMeshBean();
        mesh.setName(meshName);
        addMesh(mesh, true, callback);
    }

    @Override
    public void createSigMesh(ITuyaResultCallback<SigMeshBean> callback) {
        SigMeshBean mesh = new SigMeshBean();
        mesh.setName("sigmesh");
        addMesh(mesh, false, callback);
    }

    private <T extends BlueMeshBean> void addMesh(T mesh, boolean blueMesh, ITuyaResultCallback<T> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        HomeBean home = getHomeBean();
        if (home == null) {
            main.post(() -> callback.onError(CODE_HOME_NOT_EXIST, "no home " + homeId));
            return;
        }
        mesh.setMeshId("mesh" + Cloud.INSTANCE.newId());
        if (blueMesh) {
            home.getMeshList().add(mesh);
        } else {
            home.getSigMeshList().add((SigMeshBean) mesh);
        }
        for (ITuyaHomeStatusListener listener : Cloud.INSTANCE.listenersOf(homeId)) {
            listener.onMeshAdded(mesh.getMeshId());
        }
        main.post(() -> callback.onSuccess(mesh));
    }

    @Override
    public void registerHomeStatusListener(ITuyaHomeStatusListener listener) {
        Cloud.INSTANCE.listenersOf(homeId).add(listener);
    }

    @Override
    public void unRegisterHomeStatusListener(ITuyaHomeStatusListener listener) {
        Cloud.INSTANCE.listenersOf(homeId).remove(listener);
    }

    @Override
    public void registerProductWarnListener(com.tuya.smart.home.sdk.api.IWarningMsgListener listener) {
        warnListenersOf(homeId).add(listener);
    }

    @Override
    public void unRegisterProductWarnListener(com.tuya.smart.home.sdk.api.IWarningMsgListener listener) {
        warnListenersOf(homeId).remove(listener);
    }

    @Override
    public void dismissHome(IResultCallback callback) {
        if (Cloud.INSTANCE.homes.remove(homeId) == null) {
            callback.onError(CODE_HOME_NOT_EXIST, "no home " + homeId);
            return;
        }
        FamilyCloud.INSTANCE.members.remove(homeId);
        callback.onSuccess();
    }

    /**
     * Does nothing in this stub, whereas the real SDK stops the listed devices' message
     * subscriptions.
     */
    @Override
    public void unSubscribeTopics(List<String> devIds) {
    }

    @Override
    public void updateHome(String name, double lon, double lat, String geoName, List<String> rooms, boolean overWriteRoom, IResultCallback callback) {
        HomeBean home = getHomeBean();
        if (home == null) {
            callback.onError(CODE_HOME_NOT_EXIST, "no home " + homeId);
            return;
        }
        home.setName(name);
        home.setLon(lon);
        home.setLat(lat);
        home.setGeoName(geoName);
        if (overWriteRoom && rooms != null) {
            home.getRooms().clear();
            for (String roomName : rooms) {
                home.getRooms().add(newRoom(roomName));
            }
        }
        callback.onSuccess();
    }

    private static RoomBean newRoom(String name) {
        RoomBean room = new RoomBean();
        room.setRoomId(Cloud.INSTANCE.newId());
        room.setName(name);
        return room;
    }

    @Override
    public void addRoom(String name, ITuyaRoomResultCallback callback) {
        HomeBean home = getHomeBean();
        if (home == null) {
            callback.onError(CODE_HOME_NOT_EXIST, "no home " + homeId);
            return;
        }
        RoomBean room = newRoom(name);
        home.getRooms().add(room);
        callback.onSuccess(room);
    }

    @Override
    public void removeRoom(long roomId, IResultCallback callback) {
        HomeBean home = getHomeBean();
        if (home == null) {
            callback.onError(CODE_HOME_NOT_EXIST, "no home " + homeId);
            return;
        }
        for (RoomBean room : home.getRooms()) {
            if (room.getRoomId() == roomId) {
                home.getRooms().remove(room);
                callback.onSuccess();
                return;
            }
        }
        callback.onError(RoomStandIn.CODE_ROOM_NOT_EXIST, "no room " + roomId);
    }

    @Override
    public void sortRoom(List<Long> roomIdList, IResultCallback callback) {
        HomeBean home = getHomeBean();
        if (home == null) {
            callback.onError(CODE_HOME_NOT_EXIST, "no home " + homeId);
            return;
        }
        List<RoomBean> sorted = new ArrayList<>(home.getRooms());
        sorted.sort((a, b) -> Integer.compare(order(roomIdList, a), order(roomIdList, b)));
        home.getRooms().clear();
        home.getRooms().addAll(sorted);
        callback.onSuccess();
    }

    private static int order(List<Long> roomIdList, RoomBean room) {
        int i = roomIdList.indexOf(room.getRoomId());
        return i < 0 ? Integer.MAX_VALUE : i;
    }

    @Override
    public void onDestroy() {
    }
}
