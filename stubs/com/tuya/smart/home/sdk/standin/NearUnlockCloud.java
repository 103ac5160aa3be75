/*
 * Stand-in for the device cloud's geofence APIs of BLE locks: each user's fences, listed whole or
 * by device, and switched on or off by id.
 */
package com.tuya.smart.home.sdk.standin;

import com.alibaba.fastjson.util.TypeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NearUnlockCloud {

    /** Each user's fences (id, ownerId, devId, uid, centerLat, centerLng, radius, status). */
    static final Map<String, List<Map<String, Object>>> FENCES = new ConcurrentHashMap<>();

    public static void register() {
        CloudApi.register("tuya.m.device.geofence.list.by.uid", params -> new ArrayList<>(fencesOfUser()));
        CloudApi.register("tuya.m.device.geofence.list.by.devid", params -> {
            List<Map<String, Object>> fences = new ArrayList<>();
            for (Map<String, Object> fence : fencesOfUser()) {
                if (String.valueOf(params.getPostData().get("devId")).equals(fence.get("devId"))) {
                    fences.add(fence);
                }
            }
            return fences;
        });
        CloudApi.register("tuya.m.device.geofence.status.switch", params -> {
            String id = String.valueOf(params.getPostData().get("id"));
            for (Map<String, Object> fence : fencesOfUser()) {
                if (id.equals(String.valueOf(fence.get("id")))) {
                    fence.put("status", TypeUtils.castToBoolean(params.getPostData().get("targetStatus")));
                    return true;
                }
            }
            throw new CloudApi.Failure("GEOFENCE_NOT_FOUND", "no geofence " + id);
        });
    }

    private static List<Map<String, Object>> fencesOfUser() {
        return FENCES.computeIfAbsent(Cloud.INSTANCE.current.user.getUid(), uid -> new ArrayList<>());
    }
}
