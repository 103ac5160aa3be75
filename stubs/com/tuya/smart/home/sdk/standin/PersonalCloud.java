/*
 * Stand-in for the device cloud's APIs behind the personal centre: feedback conversations, the
 * country list, the time zones, gateway migration and the app's newest release, answered from what the signed-in user sent,
 * the homes' devices and the machine's own locale and time zone data; whether the user has new
 * messages (MessageStandIn), and the third-party accounts and cloud projects bound to the user.
 */
package com.tuya.smart.home.sdk.standin;

import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

public class PersonalCloud {

    /** A user's feedback messages, keyed by conversation "hdId/hdType". */
    private static final Map<String, Map<String, List<Map<String, Object>>>> FEEDBACK = new ConcurrentHashMap<>();

    static void register() {
        CloudApi.register("s.m.feedback.dialog.add", PersonalCloud::addFeedback);
        CloudApi.register("tuya.council.feedback.add", params -> {
            addFeedback(params);
            return "";
        });
        CloudApi.register("s.m.feedback.dialog.list", PersonalCloud::feedbackList);
        CloudApi.register("s.m.feedback.talklist", params -> talkList());
        CloudApi.register("s.m.feedback.typelist", params -> typeList());
        // No one answers feedback in this cloud, so no reply is ever unread.
        CloudApi.register("tuya.council.feedback.unread.count", params -> 0);
        CloudApi.register("tuya.m.country.list", params -> countries());
        CloudApi.register("tuya.m.country.list.china", params -> countries());
        CloudApi.register("tuya.m.country.list.international", params -> countries());
        CloudApi.register("tuya.m.timezone.list", params -> timeZones());
        CloudApi.register("tuya.m.transfer.gw.enable.list", PersonalCloud::migrationTargets);
        CloudApi.register("tuya.m.transfer.gw", PersonalCloud::migrate);
        CloudApi.register("tuya.m.app.version.upgrade", params -> APP_RELEASES.isEmpty() ? null : APP_RELEASES.get(APP_RELEASES.size() - 1));
        // a gateway can hand on its sub-devices when it has some
        CloudApi.register("tuya.m.transfer.gw.enable", params ->
                !Cloud.INSTANCE.subDevices(String.valueOf(params.getPostData().get("gwId"))).isEmpty());
        CloudApi.register("tuya.m.msg.new", params -> MessageStandIn.hasNew());
        // removing and reading the user's messages (MessageStandIn); the default avatars it keeps
        CloudApi.register("tuya.m.msg.remove", params -> MessageStandIn.remove(params.getPostData().get("ids"), params.getPostData().get("msgSrcIds")));
        CloudApi.register("tuya.m.msg.read.batch", params -> MessageStandIn.read(params.getPostData().get("ids")));
        CloudApi.register("tuya.m.msg.read.all", params -> MessageStandIn.readAll(Integer.parseInt(String.valueOf(params.getPostData().get("msgType")))));
        CloudApi.register("tuya.m.app.domain.query", params -> avatars(String.valueOf(params.getPostData().get("bizCode"))));
        CloudApi.register("tuya.m.user.third.bind.info", PersonalCloud::thirdBindings);
        // no cloud project, third-party service (voice assistant...) or help page is joined to
        // this cloud, so the lists are empty and the app's common config names no page
        CloudApi.register("tuya.op.user.capp.list", params -> new ArrayList<>());
        CloudApi.register("tuya.m.app.third.party.info", params -> new ArrayList<>());
        CloudApi.register("tuya.m.app.build.common.get", params -> new LinkedHashMap<>());
    }

    /**
     * The binding of each asked third-party platform ("types", comma-separated): status 1 bound, 0
     * not. No third-party sign-in service is in this program, so none is ever bound.
     */
    private static Object thirdBindings(TuyaApiParams params) {
        List<Map<String, Object>> bindings = new ArrayList<>();
        for (String platform : String.valueOf(params.getPostData().get("types")).split(",")) {
            Map<String, Object> binding = new LinkedHashMap<>();
            binding.put("platform", platform.trim());
            binding.put("status", 0);
            bindings.add(binding);
        }
        return bindings;
    }

    /** The colours of the default avatars that the cloud keeps: one plain square each. */
    private static final int[] DEFAULT_AVATARS = {0xFF4A90D9, 0xFFE5734F, 0xFF5CB85C, 0xFFF0AD4E};

    /**
     * The pictures kept under the asked business code (as "/default_avatar/1.png"), each on the
     * storage's host; the default avatars are stored there on the first query.
     */
    private static Object avatars(String bizCode) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; "default_avatar".equals(bizCode) && i < DEFAULT_AVATARS.length; i++) {
            String key = "/" + bizCode + "/" + (i + 1) + ".png";
            if (!StorageCloud.FILES.containsKey(key)) {
                android.graphics.Bitmap square = android.graphics.Bitmap.createBitmap(48, 48, android.graphics.Bitmap.Config.ARGB_8888);
                square.eraseColor(DEFAULT_AVATARS[i]);
                java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
                square.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
                StorageCloud.FILES.put(key, png.toByteArray());
            }
            Map<String, Object> avatar = new LinkedHashMap<>();
            avatar.put("appDomain", StorageCloud.HOST);
            avatar.put("uri", key);
            list.add(avatar);
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put(bizCode, list);
        return answer;
    }

    /** The app releases published to this cloud (version, title, message, url), newest last. */
    public static final List<Map<String, Object>> APP_RELEASES = new java.util.concurrent.CopyOnWriteArrayList<>();

    private static HomeBean homeOf(TuyaApiParams params) {
        HomeBean home = Cloud.INSTANCE.homes.get(params.getGid());
        if (home == null) {
            throw new CloudApi.Failure(HomeStandIn.CODE_HOME_NOT_EXIST, "no home " + params.getGid());
        }
        return home;
    }

    /** The home's other devices that are no one's sub-device: the gateways it can move to. */
    private static Object migrationTargets(TuyaApiParams params) {
        Object source = params.getPostData().get("gwId");
        List<String> ids = new ArrayList<>();
        for (DeviceBean device : homeOf(params).getDeviceList()) {
            if (!device.getDevId().equals(source) && android.text.TextUtils.isEmpty(device.getParentId())) {
                ids.add(device.getDevId());
            }
        }
        return ids;
    }

    /**
     * Moves the source gateway's sub-devices to the target (by id), then reports the end of the
     * migration on the MQTT channel (protocol 68).
     */
    private static Object migrate(TuyaApiParams params) {
        String source = String.valueOf(params.getPostData().get("sourcesGwId"));
        String target = String.valueOf(params.getPostData().get("snOrGwId"));
        HomeBean home = homeOf(params);
        DeviceBean targetDevice = null;
        for (DeviceBean device : home.getDeviceList()) {
            if (device.getDevId().equals(target)) {
                targetDevice = device;
            }
        }
        if (targetDevice == null || target.equals(source)) {
            throw new CloudApi.Failure("TRANSFER_GATEWAY_NOT_FOUND", "no gateway " + target + " to migrate to");
        }
        for (DeviceBean device : home.getDeviceList()) {
            if (source.equals(device.getParentId())) {
                device.setParentId(target);
            }
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("sourceGwId", source);
        result.put("targetGwId", target);
        com.alibaba.fastjson.JSONObject status = new com.alibaba.fastjson.JSONObject();
        status.putAll(result);
        status.put("transferStatus", "FINISH");
        status.put("targetGwName", targetDevice.getName());
        status.put("currentTimeMillis", System.currentTimeMillis());
        com.alibaba.fastjson.JSONObject payload = new com.alibaba.fastjson.JSONObject();
        payload.put("data", status);
        MqttChannelStandIn.INSTANCE.push(new com.tuya.smart.android.mqtt.MqttMessageBean(68, payload), 1000);
        return result;
    }

    private static Map<String, List<Map<String, Object>>> talksOfUser() {
        Cloud.Account account = Cloud.INSTANCE.current;
        return FEEDBACK.computeIfAbsent(account.user.getUid(), uid -> new LinkedHashMap<>());
    }

    private static String talkKey(Map<String, Object> data) {
        return data.get("hdId") + "/" + data.get("hdType");
    }

    private static Object addFeedback(TuyaApiParams params) {
        Map<String, Object> data = params.getPostData();
        if (data.containsKey("jsonInput")) {
            data = com.alibaba.fastjson.JSON.parseObject(com.alibaba.fastjson.JSON.toJSONString(data.get("jsonInput")));
        }
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("hdId", data.get("hdId"));
        message.put("hdType", data.get("hdType"));
        message.put("content", data.get("content"));
        message.put("ctime", (int) (System.currentTimeMillis() / 1000));
        message.put("type", 0);
        Map<String, List<Map<String, Object>>> talks = talksOfUser();
        synchronized (talks) {
            talks.computeIfAbsent(talkKey(data), key -> new ArrayList<>()).add(message);
        }
        return message;
    }

    private static Object feedbackList(TuyaApiParams params) {
        List<Map<String, Object>> messages = talksOfUser().get(talkKey(params.getPostData()));
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("list", messages == null ? new ArrayList<>() : new ArrayList<>(messages));
        page.put("lastTime", messages == null || messages.isEmpty() ? 0 : messages.get(messages.size() - 1).get("ctime"));
        return page;
    }

    private static Object talkList() {
        List<Map<String, Object>> talks = new ArrayList<>();
        for (List<Map<String, Object>> messages : talksOfUser().values()) {
            Map<String, Object> last = messages.get(messages.size() - 1);
            Map<String, Object> talk = new LinkedHashMap<>();
            talk.put("hdId", last.get("hdId"));
            talk.put("hdType", last.get("hdType"));
            talk.put("title", last.get("content"));
            talk.put("content", last.get("content"));
            talk.put("ctime", last.get("ctime"));
            talks.add(talk);
        }
        return talks;
    }

    /** The user's devices (type 2 each), then the app itself (type 0). */
    private static Object typeList() {
        List<Map<String, Object>> groups = new ArrayList<>();
        List<Map<String, Object>> devices = new ArrayList<>();
        HomeBean home = Cloud.INSTANCE.homes.get(Cloud.INSTANCE.current.homeId);
        if (home != null) {
            for (DeviceBean device : home.getDeviceList()) {
                devices.add(feedbackType(device.getName(), device.getDevId(), 2));
            }
        }
        if (!devices.isEmpty()) {
            groups.add(typeGroup("Device", devices));
        }
        List<Map<String, Object>> app = new ArrayList<>();
        app.add(feedbackType("App", Cloud.INSTANCE.current.user.getUid(), 0));
        groups.add(typeGroup("Other", app));
        return groups;
    }

    private static Map<String, Object> feedbackType(String title, String hdId, int hdType) {
        Map<String, Object> type = new LinkedHashMap<>();
        type.put("title", title);
        type.put("hdId", hdId);
        type.put("hdType", hdType);
        return type;
    }

    private static Map<String, Object> typeGroup(String name, List<Map<String, Object>> list) {
        Map<String, Object> group = new LinkedHashMap<>();
        group.put("type", name);
        group.put("list", list);
        return group;
    }

    /** The SDK's country list, as the cloud lists countries. */
    private static Object countries() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (com.tuya.smart.android.base.bean.CountryBean bean : com.tuya.smart.android.base.provider.ApiUrlProvider.getDefaultCountryData()) {
            Map<String, Object> country = new LinkedHashMap<>();
            country.put("abbr", bean.getAbbr());
            country.put("code", bean.getCode());
            country.put("name", bean.getEnglish());
            country.put("spell", bean.getSpell());
            list.add(country);
        }
        return list;
    }

    /** The machine's time zones, each shown with its offset from GMT. */
    private static Object timeZones() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String id : TimeZone.getAvailableIDs()) {
            if (!id.contains("/") || id.startsWith("Etc/") || id.startsWith("SystemV/")) {
                continue;
            }
            int minutes = TimeZone.getTimeZone(id).getRawOffset() / 60000;
            Map<String, Object> zone = new LinkedHashMap<>();
            zone.put("timezoneId", id);
            zone.put("display", String.format(Locale.ROOT, "GMT%s%02d:%02d %s", minutes < 0 ? "-" : "+",
                    Math.abs(minutes) / 60, Math.abs(minutes) % 60, id));
            list.add(zone);
        }
        return list;
    }
}
