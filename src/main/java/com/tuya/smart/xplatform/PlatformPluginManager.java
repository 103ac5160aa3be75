/*
 * Reads the module config from the app's assets once, keeps only its xplatform object, and answers
 * plugin queries by loading the named classes by name. A single instance is built lazily. A
 * missing or unreadable file leaves an empty object, so every query then returns an empty set
 * instead of failing.
 */
package com.tuya.smart.xplatform;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;

import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

/**
 * The plugins that the module config ("xplatform" in module_app.json) names for the app's other
 * platforms: the RN packages of each kind of RN page ("rctPackages", by kind) and the hybrid
 * (web) components ("hybridPlugins").
 */
public final class PlatformPluginManager {
    private static final String CONFIG = "module_app.json";
    private static volatile PlatformPluginManager sInstance;

    private final JSONObject mConfig;

    private PlatformPluginManager(Application application) {
        JSONObject config = null;
        // Any failure here, whether a missing asset or malformed JSON, is only logged. config
        // stays null and the lines below fall back to an empty object.
        try (InputStream in = application.getAssets().open(CONFIG)) {
            config = JSON.parseObject(in, JSONObject.class);
        } catch (Exception e) {
            L.e("PlatformPluginManager", "no " + CONFIG + ": " + e.getMessage());
        }
        JSONObject xplatform = config == null ? null : config.getJSONObject("xplatform");
        mConfig = xplatform == null ? new JSONObject() : xplatform;
    }

    /**
     * Uses double-checked locking on a volatile field. The application argument is used only by
     * the first call, and later calls ignore it.
     */
    public static PlatformPluginManager instance(Application application) {
        if (sInstance == null) {
            synchronized (PlatformPluginManager.class) {
                if (sInstance == null) {
                    sInstance = new PlatformPluginManager(application);
                }
            }
        }
        return sInstance;
    }

    public Set<Class> getRctPackageByBizType(String bizType) {
        JSONObject packages = mConfig.getJSONObject("rctPackages");
        // A missing rctPackages object or a missing kind gives null, which classes turns into an
        // empty set. For example, with {"rctPackages":{"x":["a.B"]}}, kind x yields a.B if that
        // class loads, and kind y yields nothing.
        return classes(packages == null ? null : packages.getJSONArray(bizType));
    }

    public Set<Class> getHybridPlugins() {
        return classes(mConfig.getJSONArray("hybridPlugins"));
    }

    private static Set<Class> classes(JSONArray names) {
        Set<Class> classes = new HashSet<>();
        if (names != null) {
            for (Object name : names) {
                try {
                    // Class.forName also initializes the class it loads. An unknown name,
                    // including a null element turned into "null", is logged and skipped, and
                    // duplicate names collapse in the set.
                    classes.add(Class.forName(String.valueOf(name)));
                } catch (ClassNotFoundException e) {
                    L.e("PlatformPluginManager", "no class " + name);
                }
            }
        }
        return classes;
    }
}
