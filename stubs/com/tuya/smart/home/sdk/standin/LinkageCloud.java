/*
 * Stand-in for the device cloud's scene (linkage rule) endpoints: the scenes of each home, kept
 * in memory. Running a scene sends each device action's DPs to its device through the device
 * plugin, runs or switches the scenes its scene actions name, and skips delays and notices.
 * The editor's lookups are answered from the homes it keeps: the devices and groups of a home,
 * a device's DP functions and conditions from its schema, the kinds of condition, the cities of
 * the homes' places; each run is logged with its actions' results.
 */
package com.tuya.smart.home.sdk.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.network.TuyaApiParams;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps each home's scenes and run log in process memory and answers the scene endpoints from
 * them, whereas the real cloud stores and runs scenes on its servers. A scene is saved as the JSON
 * it was sent, with an id and its home as gid. Triggering it walks its actions in order on the
 * caller's thread: a device action's DPs are sent through the device plugin, and only an error its
 * callback gave before publishDps returned is recorded. Each run is then added at the head of
 * runs. The condition, function and city answers are built from the homes' device schemas and
 * places rather than from a weather service.
 */
public class LinkageCloud {
    public static final LinkageCloud INSTANCE = new LinkageCloud();

    public static final String CODE_RULE_NOT_EXIST = "RULE_NOT_EXIST";
    public static final String CODE_INVALID_PARAM = "PARAM_ILLEGAL";

    /** Scene id to scene (a NormalScene's JSON, with the home it belongs to as "gid"). */
    private final Map<String, JSONObject> scenes = new ConcurrentHashMap<>();

    static void register() {
        CloudApi.register("tuya.m.linkage.rule.save", INSTANCE::save);
        CloudApi.register("tuya.m.linkage.rule.simple.query", params -> INSTANCE.scenesOf(params.getGid()));
        CloudApi.register("tuya.m.linkage.rule.detail.find", params -> INSTANCE.scene(ruleId(params)));
        CloudApi.register("tuya.m.linkage.rule.remove", params -> INSTANCE.remove(ruleId(params)));
        CloudApi.register("tuya.m.linkage.rule.removeBatch", params -> {
            for (String id : String.valueOf(params.getPostData().get("ruleIds")).split(",")) {
                INSTANCE.remove(id.trim());
            }
            return true;
        });
        CloudApi.register("tuya.m.linkage.rule.enable", params -> INSTANCE.enable(ruleId(params), true));
        CloudApi.register("tuya.m.linkage.rule.disable", params -> INSTANCE.enable(ruleId(params), false));
        CloudApi.register("tuya.m.linkage.rule.trigger", params -> INSTANCE.trigger(ruleId(params)));
        CloudApi.register("tuya.m.linkage.rule.queryFamilyName", params ->
                FamilyCloud.INSTANCE.homeAnswer(INSTANCE.scene(ruleId(params)).getLongValue("gid")));
        CloudApi.register("tuya.m.linkage.dev.group.list", params -> INSTANCE.devicesAndGroups(gidOf(params)));
        CloudApi.register("tuya.m.linkage.dev.list", params -> INSTANCE.deviceIds(gidOf(params), null));
        CloudApi.register("tuya.m.linkage.cond.dev.list", params -> INSTANCE.deviceIds(params.getGid(),
                LOCK_CATEGORIES.get(String.valueOf(params.getPostData().get("type")))));
        CloudApi.register("tuya.m.linkage.function.list", INSTANCE::functions);
        CloudApi.register("tuya.m.linkage.condition.source", params -> INSTANCE.conditionsOf(String.valueOf(params.getPostData().get("devId"))));
        CloudApi.register("tuya.m.linkage.condition.all", params -> INSTANCE.conditionKinds());
        CloudApi.register("tuya.p.weather.city.info.list", params -> INSTANCE.cities());
        CloudApi.register("tuya.p.weather.city.info.id", params -> INSTANCE.city(String.valueOf(params.getPostData().get("cityId"))));
        CloudApi.register("tuya.p.weather.city.info.position", INSTANCE::nearestCity);
        CloudApi.register("tuya.m.linkage.log.info.query", params -> INSTANCE.logOf(params.getGid()));
        CloudApi.register("tuya.m.linkage.log.detail.query", params -> INSTANCE.logDetail(String.valueOf(params.getPostData().get("eventId"))));
    }

    private static String ruleId(TuyaApiParams params) {
        Object id = params.getPostData().get("ruleId");
        if (id == null) {
            throw new CloudApi.Failure(CODE_INVALID_PARAM, "ruleId is required");
        }
        return String.valueOf(id);
    }

    /** Creates a scene (enabled) in the home gid, or (with an "id") changes a known one. */
    private Object save(TuyaApiParams params) {
        Object expr = params.getPostData().get("ruleExpr");
        JSONObject scene = expr instanceof String ? JSON.parseObject((String) expr)
                : (JSONObject) JSON.toJSON(expr);
        if (scene == null) {
            throw new CloudApi.Failure(CODE_INVALID_PARAM, "ruleExpr is required");
        }
        Object id = params.getPostData().get("id");
        if (id != null) {
            JSONObject old = scene(String.valueOf(id));
            scene.put("id", old.getString("id"));
            scene.put("gid", old.getLongValue("gid"));
        } else {
            scene.put("id", String.valueOf(Cloud.INSTANCE.newId()));
            scene.put("gid", params.getGid());
            scene.put("enabled", true);
        }
        scenes.put(scene.getString("id"), scene);
        return scene;
    }

    private List<JSONObject> scenesOf(long gid) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject scene : scenes.values()) {
            if (scene.getLongValue("gid") == gid) {
                list.add(scene);
            }
        }
        list.sort((a, b) -> Long.compare(a.getLongValue("id"), b.getLongValue("id")));
        return list;
    }

    private JSONObject scene(String id) {
        JSONObject scene = scenes.get(id);
        if (scene == null) {
            throw new CloudApi.Failure(CODE_RULE_NOT_EXIST, "no scene " + id);
        }
        return scene;
    }

    private boolean remove(String id) {
        if (scenes.remove(id) == null) {
            throw new CloudApi.Failure(CODE_RULE_NOT_EXIST, "no scene " + id);
        }
        return true;
    }

    private boolean enable(String id, boolean enabled) {
        scene(id).put("enabled", enabled);
        return true;
    }

    /** Runs the scene's actions in order, and logs the run with each action's result. */
    private boolean trigger(String id) {
        JSONObject scene = scene(id);
        JSONArray actions = scene.getJSONArray("actions");
        JSONArray results = new JSONArray();
        for (int i = 0; actions != null && i < actions.size(); i++) {
            JSONObject action = actions.getJSONObject(i);
            String executor = action.getString("actionExecutor");
            String entityId = action.getString("entityId");
            String error = null;
            if ("dpIssue".equals(executor)) {
                error = publish(entityId, action.getJSONObject("executorProperty"));
            } else if ("ruleTrigger".equals(executor)) {
                trigger(entityId);
            } else if ("ruleEnable".equals(executor) || "ruleDisable".equals(executor)) {
                enable(entityId, "ruleEnable".equals(executor));
            }
            JSONObject result = new JSONObject();
            result.put("actionId", String.valueOf(i));
            result.put("actionExecutor", executor);
            result.put("actionEntityId", entityId);
            result.put("actionEntityName", action.getString("entityName"));
            result.put("executeTime", String.valueOf(System.currentTimeMillis()));
            result.put("execStatus", error == null ? "SUCCESS" : "FAILURE");
            result.put("errorMsg", error);
            results.add(result);
        }
        JSONObject run = new JSONObject();
        run.put("eventId", String.valueOf(Cloud.INSTANCE.newId()));
        run.put("ruleId", id);
        run.put("ruleName", scene.getString("name"));
        run.put("execTime", System.currentTimeMillis());
        run.put("execResult", results.stream().allMatch(r -> "SUCCESS".equals(((JSONObject) r).getString("execStatus"))) ? "SUCCESS" : "FAILURE");
        run.put("gid", scene.getLongValue("gid"));
        run.put("details", results);
        runs.add(0, run);
        return true;
    }

    /** Sends the DPs to the device; the error, null when the device took them. */
    private static String publish(String devId, JSONObject dps) {
        ITuyaDevicePlugin plugin = PluginManager.service(ITuyaDevicePlugin.class);
        ITuyaDevice device = plugin == null ? null : plugin.newDeviceInstance(devId);
        if (device == null || dps == null) {
            return "no device " + devId;
        }
        String[] error = {null};
        device.publishDps(dps.toJSONString(), new IResultCallback() {
            @Override
            public void onError(String code, String message) {
                error[0] = message == null ? code : message;
            }

            @Override
            public void onSuccess() {
            }
        });
        return error[0];
    }

    /** The runs logged, newest first (each with its home as "gid" and its actions' results as "details"). */
    private final List<JSONObject> runs = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** Device categories of the device conditions asked by type: 11 door locks. */
    private static final Map<String, String> LOCK_CATEGORIES = java.util.Collections.singletonMap("11", "ms");

    private static long gidOf(TuyaApiParams params) {
        Object gid = params.getPostData().get("gid");
        return gid == null ? params.getGid() : Long.parseLong(String.valueOf(gid));
    }

    private static com.tuya.smart.home.sdk.bean.HomeBean home(long gid) {
        com.tuya.smart.home.sdk.bean.HomeBean home = Cloud.INSTANCE.homes.get(gid);
        if (home == null) {
            throw new CloudApi.Failure(HomeStandIn.CODE_HOME_NOT_EXIST, "no home " + gid);
        }
        return home;
    }

    /** The home's devices that have DPs (of a category, when one is given). */
    private List<String> deviceIds(long gid, String category) {
        List<String> ids = new ArrayList<>();
        for (com.tuya.smart.sdk.bean.DeviceBean device : home(gid).getDeviceList()) {
            if (!schemaOf(device.getDevId()).isEmpty() && (category == null || category.equals(device.getCategory()))) {
                ids.add(device.getDevId());
            }
        }
        return ids;
    }

    private JSONObject devicesAndGroups(long gid) {
        JSONObject answer = new JSONObject();
        answer.put("deviceIds", deviceIds(gid, null));
        List<Long> groupIds = new ArrayList<>();
        for (com.tuya.smart.sdk.bean.GroupBean group : home(gid).getGroupList()) {
            groupIds.add(group.getId());
        }
        answer.put("groupIds", groupIds);
        return answer;
    }

    /** A device's DP schemas, by DP id; a group's are those of its first device. */
    private static Map<String, com.tuya.smart.android.device.bean.SchemaBean> schemaOf(String devId) {
        com.tuya.smart.sdk.bean.DeviceBean device = Cloud.INSTANCE.device(devId);
        if (device == null) {
            throw new CloudApi.Failure(ActivatorCloud.CODE_DEVICE_NOT_EXIST, "no device " + devId);
        }
        Map<String, com.tuya.smart.android.device.bean.SchemaBean> schema = device.getSchemaMap();
        if ((schema == null || schema.isEmpty()) && device.getProductBean() != null) {
            schema = device.getProductBean().getSchemaInfo().getSchemaMap();
        }
        return schema == null ? java.util.Collections.emptyMap() : new java.util.TreeMap<>(schema);
    }

    /** The DPs that a scene can send to the device or group: one function each, its values from its schema. */
    private List<JSONObject> functions(TuyaApiParams params) {
        Object groupId = params.getPostData().get("groupId");
        String devId = String.valueOf(params.getPostData().get("devId"));
        if (groupId != null) {
            List<String> members = new ArrayList<>();
            for (com.tuya.smart.home.sdk.bean.HomeBean home : Cloud.INSTANCE.homes.values()) {
                for (com.tuya.smart.sdk.bean.GroupBean group : home.getGroupList()) {
                    if (String.valueOf(group.getId()).equals(String.valueOf(groupId)) && group.getDevIds() != null) {
                        members.addAll(group.getDevIds());
                    }
                }
            }
            devId = members.isEmpty() ? "" : members.get(0);
        }
        com.tuya.smart.sdk.bean.DeviceBean device = Cloud.INSTANCE.device(devId);
        List<JSONObject> list = new ArrayList<>();
        for (com.tuya.smart.android.device.bean.SchemaBean dp : schemaOf(devId).values()) {
            if ("ro".equals(dp.getMode())) {
                continue;
            }
            JSONObject point = new JSONObject();
            point.put("dpId", Integer.parseInt(dp.getId()));
            point.put("dpCode", dp.getCode());
            point.put("dpName", nameOf(dp));
            point.put("editable", true);
            point.put("valueType", dp.getSchemaType());
            point.put("valueRangeJson", dp.getProperty());
            point.put("defaultValue", device.getDps() == null ? null : device.getDps().get(dp.getId()));
            JSONObject function = new JSONObject();
            function.put("id", Long.parseLong(dp.getId()));
            function.put("status", 1);
            function.put("functionType", dp.getSchemaType());
            function.put("productId", device.getProductId());
            function.put("functionName", nameOf(dp));
            function.put("functionCode", dp.getCode());
            function.put("dataPoints", java.util.Collections.singletonList(point));
            list.add(function);
        }
        return list;
    }

    private static String nameOf(com.tuya.smart.android.device.bean.SchemaBean dp) {
        return dp.getName() == null ? dp.getCode() : dp.getName();
    }

    /** The DPs of a device that an automation can watch, with the operators their kind allows. */
    private List<JSONObject> conditionsOf(String devId) {
        com.tuya.smart.sdk.bean.DeviceBean device = Cloud.INSTANCE.device(devId);
        List<JSONObject> list = new ArrayList<>();
        for (com.tuya.smart.android.device.bean.SchemaBean dp : schemaOf(devId).values()) {
            if ("wr".equals(dp.getMode())) {
                continue;
            }
            list.add(conditionKind(Long.parseLong(dp.getId()), nameOf(dp), 1, devId, device.getName(), dp.getId(),
                    "value".equals(dp.getSchemaType()) ? "[\"<\",\"==\",\">\"]" : "[\"==\"]", dp.getProperty()));
        }
        return list;
    }

    private static JSONObject conditionKind(long id, String name, int entityType, String entityId, String entityName,
                                            String entitySubId, String operators, String valueRangeJson) {
        JSONObject kind = new JSONObject();
        kind.put("id", id);
        kind.put("name", name);
        kind.put("entityType", entityType);
        kind.put("entityId", entityId);
        kind.put("entityName", entityName);
        kind.put("entitySubId", entitySubId);
        kind.put("operators", operators);
        kind.put("valueRangeJson", valueRangeJson);
        return kind;
    }

    /**
     * The kinds of condition an automation can have: a device's DP (1), a schedule (6), the place
     * (10), and the weather of a city (3: temperature, humidity, the sky; 16: sunrise and sunset).
     */
    private JSONObject conditionKinds() {
        JSONArray kinds = new JSONArray();
        // This is a fixed list here, the same for every home and account, whereas the real
        // endpoint answers from the cloud.
        kinds.add(conditionKind(1, "Device", 1, null, null, null, null, null));
        kinds.add(conditionKind(6, "Schedule", 6, "timer", null, "timer", null, null));
        kinds.add(conditionKind(10, "Geofence", 10, null, null, null, null, null));
        kinds.add(conditionKind(31, "Temperature", 3, null, null, "temp", "[\"<\",\"==\",\">\"]",
                "{\"type\":\"value\",\"min\":-40,\"max\":50,\"step\":1,\"unit\":\"\u00b0C\"}"));
        kinds.add(conditionKind(32, "Humidity", 3, null, null, "humidity", "[\"==\"]",
                "{\"type\":\"enum\",\"range\":[\"dry\",\"comfort\",\"wet\"]}"));
        kinds.add(conditionKind(33, "Weather", 3, null, null, "condition", "[\"==\"]",
                "{\"type\":\"enum\",\"range\":[\"sunny\",\"cloudy\",\"rainy\",\"snowy\",\"hazy\"]}"));
        kinds.add(conditionKind(16, "Sunrise/sunset", 16, null, null, "sunsetrise", "[\"==\"]",
                "{\"type\":\"enum\",\"range\":[\"sunrise\",\"sunset\"]}"));
        JSONObject answer = new JSONObject();
        answer.put("envConds", kinds);
        return answer;
    }

    /** The cities of the places the homes are at (a city's id is its name's hash). */
    private List<JSONObject> cities() {
        Map<String, JSONObject> cities = new java.util.TreeMap<>();
        for (com.tuya.smart.home.sdk.bean.HomeBean home : Cloud.INSTANCE.homes.values()) {
            String name = home.getGeoName();
            if (name != null && !name.isEmpty()) {
                JSONObject city = new JSONObject();
                // City ids here are the absolute hash of the home's place name, so the same name
                // always gives the same id; they are not taken from the cloud's own city list.
                city.put("cityId", String.valueOf(Math.abs(name.hashCode())));
                city.put("city", name);
                city.put("lat", home.getLat());
                city.put("lon", home.getLon());
                cities.put(name, city);
            }
        }
        return new ArrayList<>(cities.values());
    }

    private JSONObject city(String cityId) {
        for (JSONObject city : cities()) {
            if (city.getString("cityId").equals(cityId)) {
                return city;
            }
        }
        throw new CloudApi.Failure(CODE_INVALID_PARAM, "no city " + cityId);
    }

    /** The city nearest the position. */
    private JSONObject nearestCity(TuyaApiParams params) {
        double lat = Double.parseDouble(String.valueOf(params.getPostData().get("lat")));
        double lon = Double.parseDouble(String.valueOf(params.getPostData().get("lon")));
        JSONObject nearest = null;
        for (JSONObject city : cities()) {
            if (nearest == null || Math.hypot(city.getDoubleValue("lat") - lat, city.getDoubleValue("lon") - lon)
                    < Math.hypot(nearest.getDoubleValue("lat") - lat, nearest.getDoubleValue("lon") - lon)) {
                nearest = city;
            }
        }
        if (nearest == null) {
            throw new CloudApi.Failure(CODE_INVALID_PARAM, "no city near " + lat + "," + lon);
        }
        return nearest;
    }

    /** The home's runs, newest first. */
    private JSONObject logOf(long gid) {
        JSONArray datas = new JSONArray();
        for (JSONObject run : runs) {
            if (run.getLongValue("gid") == gid) {
                JSONObject item = new JSONObject(new java.util.HashMap<>(run));
                item.remove("details");
                datas.add(item);
            }
        }
        JSONObject answer = new JSONObject();
        answer.put("totalCount", datas.size());
        answer.put("datas", datas);
        return answer;
    }

    private JSONArray logDetail(String eventId) {
        for (JSONObject run : runs) {
            if (run.getString("eventId").equals(eventId)) {
                return run.getJSONArray("details");
            }
        }
        throw new CloudApi.Failure(CODE_INVALID_PARAM, "no run " + eventId);
    }
}
