/*
 * Stand-in for the device cloud behind the SDK: the accounts and homes it keeps, in memory for
 * the life of the process. The SDK stand-in's calls read and change it.
 */
package com.tuya.smart.home.sdk.standin;

import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.listener.ITuyaHomeStatusListener;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Keeps accounts, homes and their devices in memory as one shared INSTANCE. register builds a user
 * and, when asked, a home of its own; addDevice and removeDevice change a home's lists and notify
 * that home's listeners, then the any-home ones. The lookups scan every home.
 */
public class Cloud {
    public static final Cloud INSTANCE = new Cloud();

    /** An account: its password, its user and its own home. */
    public static class Account {
        public final String password;
        public final User user;
        public final long homeId;

        Account(String password, User user, long homeId) {
            this.password = password;
            this.user = user;
            this.homeId = homeId;
        }
    }

    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    public final Map<Long, HomeBean> homes = new ConcurrentHashMap<>();
    /**
     * incrementAndGet means the first id handed out is 1001.
     */
    private final AtomicLong nextId = new AtomicLong(1000);

    /** Home id to the listeners of its devices, groups and meshes joining and leaving. */
    public final Map<Long, List<ITuyaHomeStatusListener>> homeListeners = new ConcurrentHashMap<>();

    /** Listeners of devices joining and leaving any home. */
    public final List<ITuyaHomeStatusListener> anyHomeListeners = new CopyOnWriteArrayList<>();

    /** The signed-in account, null when signed out. */
    public volatile Account current;

    public long newId() {
        return nextId.incrementAndGet();
    }

    public HomeBean createHome(String name) {
        HomeBean home = new HomeBean();
        home.setHomeId(newId());
        home.setName(name);
        home.setAdmin(true);
        homes.put(home.getHomeId(), home);
        return home;
    }

    public Account register(String countryCode, String uid, String password, boolean createHome) {
        User user = new User();
        user.setUid(uid);
        user.setUsername(uid);
        user.setNickName(uid);
        user.setPhoneCode(countryCode);
        com.tuya.smart.android.user.bean.Domain domain = new com.tuya.smart.android.user.bean.Domain();
        domain.setRegionCode(com.tuya.smart.android.network.TuyaSmartNetWork.getRegion());
        user.setDomain(domain);
        // An account made without a home keeps homeId 0.
        long homeId = createHome ? createHome(uid + "'s home").getHomeId() : 0;
        Account account = new Account(password, user, homeId);
        accounts.put(uid, account);
        return account;
    }

    /** Adds a device to a home and tells the home's listeners. */
    public void addDevice(long homeId, DeviceBean device) {
        HomeBean home = homes.get(homeId);
        if (home == null) {
            throw new CloudApi.Failure(HomeStandIn.CODE_HOME_NOT_EXIST, "no home " + homeId);
        }
        device.setOwnerId(String.valueOf(homeId));
        if (device.getProductId() == null && device.getProductBean() != null) {
            device.setProductId(device.getProductBean().getId());
        }
        home.getDeviceList().add(device);
        for (ITuyaHomeStatusListener listener : listenersOf(homeId)) {
            listener.onDeviceAdded(device.getDevId());
        }
        for (ITuyaHomeStatusListener listener : anyHomeListeners) {
            listener.onDeviceAdded(device.getDevId());
        }
    }

    /** Takes a device out of its home and room and tells the home's listeners. */
    public void removeDevice(String devId) {
        for (HomeBean home : homes.values()) {
            for (DeviceBean device : home.getDeviceList()) {
                if (device.getDevId().equals(devId)) {
                    home.getDeviceList().remove(device);
                    for (RoomBean room : home.getRooms()) {
                        room.getDeviceList().remove(device);
                    }
                    for (ITuyaHomeStatusListener listener : listenersOf(home.getHomeId())) {
                        listener.onDeviceRemoved(devId);
                    }
                    for (ITuyaHomeStatusListener listener : anyHomeListeners) {
                        listener.onDeviceRemoved(devId);
                    }
                    com.tuya.smart.sdk.TuyaBaseSdk.getEventBus().post(new com.tuya.smart.interior.event.DeviceUpdateEventModel(devId, 1));
                }
            }
        }
    }

    /** The device with this id in any home, null if there is none. */
    public DeviceBean device(String devId) {
        for (HomeBean home : homes.values()) {
            for (DeviceBean device : home.getDeviceList()) {
                if (device.getDevId().equals(devId)) {
                    return device;
                }
            }
        }
        return null;
    }

    /** The devices of any home whose parent (gateway or mesh) is parentId. */
    public List<DeviceBean> subDevices(String parentId) {
        List<DeviceBean> subs = new ArrayList<>();
        for (HomeBean home : homes.values()) {
            for (DeviceBean device : home.getDeviceList()) {
                if (parentId != null && parentId.equals(device.getParentId())) {
                    subs.add(device);
                }
            }
        }
        return subs;
    }

    /** The room the device is in, null if it is in none. */
    public RoomBean roomOf(String devId) {
        for (HomeBean home : homes.values()) {
            for (RoomBean room : home.getRooms()) {
                for (DeviceBean device : room.getDeviceList()) {
                    if (device.getDevId().equals(devId)) {
                        return room;
                    }
                }
            }
        }
        return null;
    }

    public List<ITuyaHomeStatusListener> listenersOf(long homeId) {
        return homeListeners.computeIfAbsent(homeId, id -> new CopyOnWriteArrayList<>());
    }
}
