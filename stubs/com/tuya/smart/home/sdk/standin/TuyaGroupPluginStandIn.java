/*
 * Stand-in for the device-cloud SDK's group plugin: the groups of the in-memory Cloud's homes. A
 * DP sent to a group goes to each of its devices (which echo it as their state) and comes back as
 * the group's state; dismissing a group takes it out of its home and rooms, its devices stay.
 */
package com.tuya.smart.home.sdk.standin;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.interior.api.ITuyaGroupCache;
import com.tuya.smart.interior.api.ITuyaGroupPlugin;
import com.tuya.smart.sdk.api.IGroupListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TuyaGroupPluginStandIn implements ITuyaGroupPlugin, ITuyaGroupCache {
    public static final String CODE_GROUP_NOT_EXIST = "GROUP_NOT_EXIST";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    @Override
    public ITuyaGroupCache getGroupCacheInstance() {
        return this;
    }

    @Override
    public GroupBean getGroupBean(long groupId) {
        for (HomeBean home : Cloud.INSTANCE.homes.values()) {
            for (GroupBean group : home.getGroupList()) {
                if (group.getId() == groupId) {
                    return group;
                }
            }
        }
        return null;
    }

    @Override
    public List<DeviceBean> getDeviceBeanList(long groupId) {
        GroupBean group = getGroupBean(groupId);
        List<DeviceBean> devices = new ArrayList<>();
        if (group != null) {
            for (String devId : group.getDevIds()) {
                DeviceBean device = Cloud.INSTANCE.device(devId);
                if (device != null) {
                    devices.add(device);
                }
            }
        }
        return devices;
    }

    @Override
    public ITuyaGroup newGroupInstance(long groupId) {
        return new ITuyaGroup() {
            private IGroupListener listener;

            @Override
            public void publishDps(String dps, IResultCallback callback) {
                GroupBean group = getGroupBean(groupId);
                if (group == null) {
                    MAIN.post(() -> callback.onError(CODE_GROUP_NOT_EXIST, "no group " + groupId));
                    return;
                }
                for (String devId : group.getDevIds()) {
                    PluginManager.service(ITuyaDevicePlugin.class).newDeviceInstance(devId).publishDps(dps, new IResultCallback() {
                        @Override
                        public void onError(String code, String error) {
                        }

                        @Override
                        public void onSuccess() {
                        }
                    });
                }
                Map<String, Object> state = group.getDps() == null ? new LinkedHashMap<>() : new LinkedHashMap<>(group.getDps());
                state.putAll(JSON.parseObject(dps));
                group.setDps(state);
                MAIN.post(() -> {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                    if (listener != null) {
                        listener.onDpUpdate(groupId, dps);
                    }
                });
            }

            @Override
            public void publishDpCodes(Map<String, Object> dpCodes, IResultCallback callback) {
                GroupBean group = getGroupBean(groupId);
                Map<String, Object> dps = new LinkedHashMap<>();
                for (String devId : group == null ? java.util.Collections.<String>emptyList() : group.getDevIds()) {
                    com.tuya.smart.sdk.bean.DeviceBean device = Cloud.INSTANCE.device(devId);
                    if (device == null || device.getSchemaMap() == null) {
                        continue;
                    }
                    for (com.tuya.smart.android.device.bean.SchemaBean schema : device.getSchemaMap().values()) {
                        if (dpCodes.containsKey(schema.getCode())) {
                            dps.put(schema.getId(), dpCodes.get(schema.getCode()));
                        }
                    }
                }
                publishDps(JSON.toJSONString(dps), callback);
            }

            @Override
            public void registerGroupListener(IGroupListener groupListener) {
                listener = groupListener;
            }

            @Override
            public void unRegisterGroupListener() {
                listener = null;
            }

            @Override
            public void renameGroup(String name, IResultCallback callback) {
                GroupBean group = getGroupBean(groupId);
                if (group != null) {
                    group.setName(name);
                }
                MAIN.post(() -> {
                    if (group == null) {
                        callback.onError(CODE_GROUP_NOT_EXIST, "no group " + groupId);
                        return;
                    }
                    callback.onSuccess();
                    if (listener != null) {
                        listener.onGroupInfoUpdate(groupId);
                    }
                });
            }

            @Override
            public void dismissGroup(IResultCallback callback) {
                boolean removed = false;
                for (HomeBean home : Cloud.INSTANCE.homes.values()) {
                    removed |= home.getGroupList().removeIf(group -> group.getId() == groupId);
                    for (RoomBean room : home.getRooms()) {
                        room.getGroupList().removeIf(group -> group.getId() == groupId);
                    }
                }
                boolean dismissed = removed;
                MAIN.post(() -> {
                    if (!dismissed) {
                        callback.onError(CODE_GROUP_NOT_EXIST, "no group " + groupId);
                        return;
                    }
                    callback.onSuccess();
                    if (listener != null) {
                        listener.onGroupRemoved(groupId);
                    }
                });
            }

            @Override
            public void onDestroy() {
                listener = null;
            }
        };
    }
}
