/*
 * Parses the config asset once, when the process-wide instance is first built, and keeps the
 * result in maps that the getters hand out. Each object section becomes a map from key to a string
 * list, services a map from name to string, optimus a list, and events a list of EventModule for
 * each event. A missing or unreadable asset leaves every map empty instead of throwing, and it is
 * not read again.
 */
package com.tuya.smart.framework.config;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.logger.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the module config asset (module_app.json) once: the module apps and their route targets,
 * the services by interface name, the pipelines and their dependencies, the module apps each
 * event goes to, and the business bundles' optimus managers.
 */
public class ModuleConfigLoader {
    private static final String TAG = "ModuleConfigLoader";
    public static final String CONFIG_ASSET = "module_app.json";

    /**
     * Volatile, so the double-checked lock below never lets a thread see a half-built instance.
     */
    private static volatile ModuleConfigLoader sInstance;

    private final Map<String, List<String>> moduleApps = new HashMap<>();
    private final Map<String, String> serviceMap = new HashMap<>();
    private final Map<String, List<String>> pipeLineMap = new HashMap<>();
    private final Map<String, List<String>> pipeLineDepsMap = new HashMap<>();
    private final Map<String, List<EventModule>> eventMap = new HashMap<>();
    private final List<String> optimusList = new ArrayList<>();

    public static ModuleConfigLoader getInstance() {
        // The unlocked check keeps later calls cheap; the locked check stops two threads from both
        // building an instance.
        if (sInstance == null) {
            synchronized (ModuleConfigLoader.class) {
                if (sInstance == null) {
                    sInstance = new ModuleConfigLoader();
                }
            }
        }
        return sInstance;
    }

    /**
     * Runs once. If MicroContext has no application yet, read returns null and the loader stays
     * empty for the life of the process.
     */
    private ModuleConfigLoader() {
        JSONObject config = read(MicroContext.getApplication());
        if (config == null) {
            return;
        }
        // A missing section gives null, which putLists skips, leaving that map empty.
        putLists(config.getJSONObject("moduleApps"), moduleApps);
        putLists(config.getJSONObject("pipelines"), pipeLineMap);
        putLists(config.getJSONObject("pipelineDeps"), pipeLineDepsMap);
        JSONObject services = config.getJSONObject("services");
        if (services != null) {
            for (String name : services.keySet()) {
                // Each value is read with getString, keyed by the name as listed.
                serviceMap.put(name, services.getString(name));
            }
        }
        JSONArray optimus = config.getJSONArray("optimus");
        if (optimus != null) {
            optimusList.addAll(optimus.toJavaList(String.class));
        }
        // Events are read as plain lists first, then wrapped so that each EventModule keeps its
        // event. For example, {"e":["A","B"]} becomes e mapped to [(e,A),(e,B)].
        Map<String, List<String>> events = new HashMap<>();
        putLists(config.getJSONObject("events"), events);
        for (Map.Entry<String, List<String>> entry : events.entrySet()) {
            List<EventModule> modules = new ArrayList<>();
            for (String moduleClass : entry.getValue()) {
                modules.add(new EventModule(entry.getKey(), moduleClass));
            }
            eventMap.put(entry.getKey(), modules);
        }
    }

    private static JSONObject read(Application app) {
        if (app == null) {
            return null;
        }
        // try-with-resources closes the asset; a missing asset throws here and is caught below.
        try (InputStream in = app.getAssets().open(CONFIG_ASSET)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Stops when read returns -1 at the end of the stream.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return JSON.parseObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            LogUtil.e(TAG, "read module config failed", e);
            return null;
        }
    }

    private static void putLists(JSONObject from, Map<String, List<String>> to) {
        if (from == null) {
            return;
        }
        for (String key : from.keySet()) {
            JSONArray values = from.getJSONArray(key);
            // A key whose array is null gets an empty list, so a key that is present never maps to
            // null.
            to.put(key, values == null ? new ArrayList<String>() : values.toJavaList(String.class));
        }
    }

    /**
     * Returns the loader's own map rather than a copy, so a change made by one caller is seen by
     * all later callers.
     */
    public Map<String, List<String>> getModuleApps() {
        return moduleApps;
    }

    public Map<String, String> getServiceMap() {
        return serviceMap;
    }

    public Map<String, List<String>> getPipeLineMap() {
        return pipeLineMap;
    }

    public Map<String, List<String>> getPipeLineDepsMap() {
        return pipeLineDepsMap;
    }

    public Map<String, List<EventModule>> getEventMap() {
        return eventMap;
    }

    public List<String> getOptimusList() {
        return optimusList;
    }
}
