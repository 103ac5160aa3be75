/*
 * Stand-in for the device cloud's scene (linkage rule) endpoints: the scenes of each home, kept
 * in memory. Running a scene sends each device action's DPs to its device through the device
 * plugin, runs or switches the scenes its scene actions name, and skips delays and notices.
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

    /** Runs the scene's actions in order. */
    private boolean trigger(String id) {
        JSONArray actions = scene(id).getJSONArray("actions");
        for (int i = 0; actions != null && i < actions.size(); i++) {
            JSONObject action = actions.getJSONObject(i);
            String executor = action.getString("actionExecutor");
            String entityId = action.getString("entityId");
            if ("dpIssue".equals(executor)) {
                publish(entityId, action.getJSONObject("executorProperty"));
            } else if ("ruleTrigger".equals(executor)) {
                trigger(entityId);
            } else if ("ruleEnable".equals(executor) || "ruleDisable".equals(executor)) {
                enable(entityId, "ruleEnable".equals(executor));
            }
        }
        return true;
    }

    private static void publish(String devId, JSONObject dps) {
        ITuyaDevicePlugin plugin = PluginManager.service(ITuyaDevicePlugin.class);
        ITuyaDevice device = plugin == null ? null : plugin.newDeviceInstance(devId);
        if (device == null || dps == null) {
            return;
        }
        device.publishDps(dps.toJSONString(), new IResultCallback() {
            @Override
            public void onError(String code, String error) {
            }

            @Override
            public void onSuccess() {
            }
        });
    }
}
