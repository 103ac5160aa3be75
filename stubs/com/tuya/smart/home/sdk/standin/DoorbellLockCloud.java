/*
 * Stand-in for the device cloud's doorbell remote-unlock APIs: the door locks (category "ms") of a
 * doorbell's home that can be bound to it, the ones bound, binding and unbinding them.
 */
package com.tuya.smart.home.sdk.standin;

import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class DoorbellLockCloud {

    /** The locks bound to each doorbell. */
    static final Map<String, Set<String>> BOUND = new ConcurrentHashMap<>();

    static void register() {
        CloudApi.register("tuya.m.device.bindable.lock.list", params -> {
            String doorbell = String.valueOf(params.getPostData().get("srcDevId"));
            List<Map<String, Object>> locks = new ArrayList<>();
            for (DeviceBean lock : locksOfHome(doorbell)) {
                if (!bound(doorbell).contains(lock.getDevId())) {
                    locks.add(row(lock));
                }
            }
            return locks;
        });
        CloudApi.register("tuya.m.device.bound.lock.list", params -> {
            String doorbell = String.valueOf(params.getPostData().get("srcDevId"));
            List<Map<String, Object>> locks = new ArrayList<>();
            for (DeviceBean lock : locksOfHome(doorbell)) {
                if (bound(doorbell).contains(lock.getDevId())) {
                    locks.add(row(lock));
                }
            }
            return locks;
        });
        CloudApi.register("tuya.m.device.bind", params -> {
            String doorbell = String.valueOf(params.getPostData().get("srcDevId"));
            List<String> homeLocks = new ArrayList<>();
            for (DeviceBean lock : locksOfHome(doorbell)) {
                homeLocks.add(lock.getDevId());
            }
            for (String id : String.valueOf(params.getPostData().get("targetDevIds")).split(",")) {
                if (!homeLocks.contains(id.trim())) {
                    throw new CloudApi.Failure("LOCK_NOT_BINDABLE", "no door lock " + id + " in the doorbell's home");
                }
                bound(doorbell).add(id.trim());
            }
            return true;
        });
        CloudApi.register("tuya.m.device.unbind", params -> {
            String doorbell = String.valueOf(params.getPostData().get("srcDevId"));
            for (String id : String.valueOf(params.getPostData().get("targetDevIds")).split(",")) {
                bound(doorbell).remove(id.trim());
            }
            return true;
        });
    }

    private static Set<String> bound(String doorbell) {
        return BOUND.computeIfAbsent(doorbell, id -> new LinkedHashSet<>());
    }

    private static List<DeviceBean> locksOfHome(String doorbell) {
        List<DeviceBean> locks = new ArrayList<>();
        for (HomeBean home : Cloud.INSTANCE.homes.values()) {
            boolean here = false;
            for (DeviceBean device : home.getDeviceList()) {
                here |= device.getDevId().equals(doorbell);
            }
            if (!here) {
                continue;
            }
            for (DeviceBean device : home.getDeviceList()) {
                if ("ms".equals(device.getCategory())) {
                    locks.add(device);
                }
            }
        }
        if (Cloud.INSTANCE.device(doorbell) == null) {
            throw new CloudApi.Failure("DEVICE_NOT_FOUND", "no device " + doorbell);
        }
        return locks;
    }

    private static Map<String, Object> row(DeviceBean lock) {
        Map<String, Object> row = new java.util.HashMap<>();
        row.put("id", lock.getDevId());
        row.put("name", lock.getName());
        return row;
    }
}
