/*
 * Stand-in for the device-cloud SDK's message centre: each user's messages and no-disturb rules
 * live in memory. Nothing in this cloud sends messages, so the lists hold what was added to them.
 */
package com.tuya.smart.home.sdk.standin;

import com.tuya.smart.home.sdk.api.ITuyaMessage;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.message.DeviceAlarmNotDisturbVO;
import com.tuya.smart.sdk.bean.message.MessageBean;
import com.tuya.smart.sdk.bean.message.MessageListBean;
import com.tuya.smart.sdk.bean.message.MessageType;
import com.tuya.smart.sdk.bean.message.NodisturbDevicesBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageStandIn implements ITuyaMessage {
    public static final String CODE_DND_NOT_FOUND = "DND_NOT_FOUND";

    private static class Box {
        final Map<MessageType, List<MessageBean>> messages = new ConcurrentHashMap<>();
        final List<DeviceAlarmNotDisturbVO> rules = new CopyOnWriteArrayList<>();
        volatile boolean dndOn = true;
    }

    private static final Map<String, Box> BOXES = new ConcurrentHashMap<>();

    /** The signed-in user's box, or null after the callback was told there is none. */
    private static Box box(ITuyaDataCallback<?> callback) {
        Cloud.Account account = Cloud.INSTANCE.current;
        if (account == null) {
            callback.onError(CloudApi.CODE_SESSION_LOSS, "not signed in");
            return null;
        }
        return BOXES.computeIfAbsent(account.user.getUid(), uid -> new Box());
    }

    private static void page(List<MessageBean> all, int offset, int limit, ITuyaDataCallback<MessageListBean> callback) {
        MessageListBean page = new MessageListBean();
        page.setTotalCount(all.size());
        page.setDatas(new ArrayList<>(all.subList(Math.min(offset, all.size()), Math.min(offset + limit, all.size()))));
        callback.onSuccess(page);
    }

    /** The cloud's side: a message sent to a user; lists show the newest first. */
    public static void send(String uid, MessageType type, MessageBean message) {
        BOXES.computeIfAbsent(uid, u -> new Box()).messages
                .computeIfAbsent(type, t -> new CopyOnWriteArrayList<>()).add(0, message);
    }

    /** The signed-in user's messages with these ids are removed; false when no one is signed in. */
    public static boolean delete(List<String> ids) {
        Cloud.Account account = Cloud.INSTANCE.current;
        if (account == null) {
            return false;
        }
        for (List<MessageBean> list : BOXES.computeIfAbsent(account.user.getUid(), uid -> new Box()).messages.values()) {
            list.removeIf(message -> ids.contains(message.getId()));
        }
        return true;
    }

    private static List<String> split(Object commaSeparated) {
        return commaSeparated == null ? new ArrayList<>() : java.util.Arrays.asList(String.valueOf(commaSeparated).split(","));
    }

    /** The signed-in user's messages with these ids, and its alarms from these sources, are removed. */
    public static boolean remove(Object ids, Object msgSrcIds) {
        List<String> sources = split(msgSrcIds);
        delete(split(ids));
        BOXES.computeIfAbsent(Cloud.INSTANCE.current.user.getUid(), uid -> new Box()).messages
                .getOrDefault(MessageType.MSG_REPORT, new ArrayList<>()).removeIf(message -> sources.contains(message.getMsgSrcId()));
        return true;
    }

    /** The signed-in user's messages with these ids are read. */
    public static boolean read(Object ids) {
        List<String> read = split(ids);
        for (List<MessageBean> list : BOXES.computeIfAbsent(Cloud.INSTANCE.current.user.getUid(), uid -> new Box()).messages.values()) {
            for (MessageBean message : list) {
                if (read.contains(message.getId())) {
                    message.setHasNotRead(false);
                }
            }
        }
        return true;
    }

    /** All the signed-in user's messages of a kind (1 alarms, 2 home messages, 3 notices) are read. */
    public static boolean readAll(int msgType) {
        if (msgType < 1 || msgType > MessageType.values().length) {
            throw new CloudApi.Failure("PARAM_ILLEGAL", "no message type " + msgType);
        }
        for (MessageBean message : BOXES.computeIfAbsent(Cloud.INSTANCE.current.user.getUid(), uid -> new Box()).messages
                .getOrDefault(MessageType.values()[msgType - 1], new ArrayList<>())) {
            message.setHasNotRead(false);
        }
        return true;
    }

    /** The signed-in user's alarms from this source, newest first; null when no one is signed in. */
    public static List<MessageBean> alarmsOf(String msgSrcId) {
        Cloud.Account account = Cloud.INSTANCE.current;
        if (account == null) {
            return null;
        }
        List<MessageBean> alarms = new ArrayList<>();
        for (MessageBean message : BOXES.computeIfAbsent(account.user.getUid(), uid -> new Box()).messages
                .getOrDefault(MessageType.MSG_REPORT, new ArrayList<>())) {
            if (msgSrcId != null && msgSrcId.equals(message.getMsgSrcId())) {
                alarms.add(message);
            }
        }
        return alarms;
    }

    /** Whether the signed-in user has unread alarms, home messages and notices. */
    public static Map<String, Object> hasNew() {
        Box box = BOXES.computeIfAbsent(Cloud.INSTANCE.current.user.getUid(), uid -> new Box());
        Map<String, Object> answer = new java.util.HashMap<>();
        answer.put("alarm", hasUnread(box, MessageType.MSG_REPORT));
        answer.put("family", hasUnread(box, MessageType.MSG_FAMILY));
        answer.put("notification", hasUnread(box, MessageType.MSG_NOTIFY));
        return answer;
    }

    private static boolean hasUnread(Box box, MessageType type) {
        for (MessageBean message : box.messages.getOrDefault(type, new ArrayList<>())) {
            if (message.isHasNotRead()) {
                return true;
            }
        }
        return false;
    }

    /** Alarms are listed as one box a source, holding its newest message. */
    @Override
    public void getMessageListByMsgType(int offset, int limit, MessageType type, ITuyaDataCallback<MessageListBean> callback) {
        // This callback, like the others in this class, runs on the caller's thread before the
        // method returns, while the SDK answers message-centre requests after its network call, on
        // the main thread.
        Box box = box(callback);
        if (box != null) {
            List<MessageBean> all = box.messages.getOrDefault(type, new ArrayList<>());
            if (type == MessageType.MSG_REPORT) {
                Map<String, MessageBean> boxes = new java.util.LinkedHashMap<>();
                for (MessageBean message : all) {
                    boxes.putIfAbsent(message.getMsgSrcId(), message);
                }
                all = new ArrayList<>(boxes.values());
            }
            page(all, offset, limit, callback);
        }
    }

    @Override
    public void getMessageListByMsgSrcId(int offset, int limit, MessageType type, String msgSrcId, boolean isMarkRead, ITuyaDataCallback<MessageListBean> callback) {
        Box box = box(callback);
        if (box != null) {
            List<MessageBean> fromSource = new ArrayList<>();
            for (MessageBean message : box.messages.getOrDefault(type, new ArrayList<>())) {
                if (msgSrcId != null && msgSrcId.equals(message.getMsgSrcId())) {
                    fromSource.add(message);
                    if (isMarkRead) {
                        message.setHasNotRead(false);
                    }
                }
            }
            page(fromSource, offset, limit, callback);
        }
    }

    @Override
    public void getDNDList(ITuyaDataCallback<ArrayList<DeviceAlarmNotDisturbVO>> callback) {
        Box box = box(callback);
        if (box != null) {
            callback.onSuccess(new ArrayList<>(box.rules));
        }
    }

    @Override
    public void addDNDWithStartTime(String startTime, String endTime, String devIds, String loops, ITuyaDataCallback<Long> callback) {
        Box box = box(callback);
        if (box != null) {
            DeviceAlarmNotDisturbVO rule = new DeviceAlarmNotDisturbVO();
            rule.setId(Cloud.INSTANCE.newId());
            fill(rule, startTime, endTime, devIds, loops);
            box.rules.add(rule);
            callback.onSuccess(rule.getId());
        }
    }

    private static void fill(DeviceAlarmNotDisturbVO rule, String startTime, String endTime, String devIds, String loops) {
        rule.setStartTime(startTime);
        rule.setEndTime(endTime);
        rule.setDevIds(devIds);
        rule.setLoops(loops);
    }

    @Override
    public void modifyDNDWithTimerId(long id, String startTime, String endTime, String devIds, String loops, ITuyaDataCallback<Boolean> callback) {
        Box box = box(callback);
        if (box == null) {
            return;
        }
        for (DeviceAlarmNotDisturbVO rule : box.rules) {
            if (rule.getId() == id) {
                fill(rule, startTime, endTime, devIds, loops);
                callback.onSuccess(true);
                return;
            }
        }
        callback.onError(CODE_DND_NOT_FOUND, "no no-disturb rule " + id);
    }

    @Override
    public void removeDNDWithTimerId(long id, ITuyaDataCallback<Boolean> callback) {
        Box box = box(callback);
        if (box == null) {
            return;
        }
        for (DeviceAlarmNotDisturbVO rule : box.rules) {
            if (rule.getId() == id) {
                box.rules.remove(rule);
                callback.onSuccess(true);
                return;
            }
        }
        callback.onError(CODE_DND_NOT_FOUND, "no no-disturb rule " + id);
    }

    @Override
    public void getDeviceDNDSetting(ITuyaDataCallback<Boolean> callback) {
        Box box = box(callback);
        if (box != null) {
            callback.onSuccess(box.dndOn);
        }
    }

    @Override
    public void setDeviceDNDSetting(boolean open, ITuyaDataCallback<Boolean> callback) {
        Box box = box(callback);
        if (box != null) {
            box.dndOn = open;
            callback.onSuccess(true);
        }
    }

    @Override
    public void getDNDDeviceList(ITuyaDataCallback<ArrayList<NodisturbDevicesBean>> callback) {
        Box box = box(callback);
        if (box == null) {
            return;
        }
        ArrayList<NodisturbDevicesBean> homes = new ArrayList<>();
        for (HomeBean home : FamilyCloud.INSTANCE.homesOf(Cloud.INSTANCE.current.user.getUid())) {
            NodisturbDevicesBean bean = new NodisturbDevicesBean();
            bean.setId(home.getHomeId());
            bean.setLocationName(home.getName());
            for (DeviceBean device : home.getDeviceList()) {
                NodisturbDevicesBean.DeviceBean row = new NodisturbDevicesBean.DeviceBean();
                row.setDevId(device.getDevId());
                row.setDeviceName(device.getName());
                row.setDeviceIcon(device.getIconUrl());
                bean.getDevices().add(row);
            }
            homes.add(bean);
        }
        callback.onSuccess(homes);
    }

    @Override
    public void cancelAll() {
    }
}
