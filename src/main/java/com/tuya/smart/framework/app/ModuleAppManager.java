/*
 * Maps a target name to a ModuleApp instance through a lazily created singleton that reads its
 * tables from ModuleConfigLoader once, in its constructor. The constructor inverts the loader's
 * class-to-targets map into a target-to-class map. getModuleAppByTarget looks up the class name
 * for a target and hands it to getModuleAppByClass, which builds the instance by reflection and
 * keeps up to 20 instances in an LRU cache. Event lookups read the loader's event map directly.
 */
package com.tuya.smart.framework.app;

import android.text.TextUtils;
import android.util.LruCache;

import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.api.module.ModuleApp;
import com.tuya.smart.framework.config.EventModule;
import com.tuya.smart.framework.config.ModuleConfigLoader;
import com.tuya.smart.framework.util.AppUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ModuleAppManager {
    private static final String TAG = "ModuleAppManager";
    /**
     * Volatile so the double-checked locking in getInstance never publishes a partly constructed
     * instance to another thread.
     */
    private static volatile ModuleAppManager sAppManager;
    private LruCache<String, ModuleApp> moduleApps;

    private Map<String, String> moduleMap;

    private Map<String, List<EventModule>> eventMap;

    /**
     * 建立模块的LRU cacheSize
     */
    private static final int LRU_CACHE_SIZE = 20;

    public static ModuleAppManager getInstance() {
        if (sAppManager == null) {
            synchronized (ModuleAppManager.class) {
                // Second check inside the lock stops two threads that both saw null from each
                // creating a manager.
                if (sAppManager == null) {
                    sAppManager = new ModuleAppManager();
                }
            }
        }
        return sAppManager;
    }

    private ModuleAppManager() {
        moduleApps = new LruCache<>(LRU_CACHE_SIZE);
        moduleMap = new HashMap<>();
        Map<String, List<String>> moduleAppMap = ModuleConfigLoader.getInstance().getModuleApps();
        if (moduleAppMap != null) {
            Set<Map.Entry<String, List<String>>> entrySet = moduleAppMap.entrySet();
            Iterator<Map.Entry<String, List<String>>> it = entrySet.iterator();
            while (it.hasNext()) {
                Map.Entry<String, List<String>> entry = it.next();
                List<String> targets = entry.getValue();
                String app = entry.getKey();
                if (targets != null) {
                    // If a target appears under two keys, the later put overwrites the earlier
                    // one, so the last entry iterated wins.
                    for (String target :
                            targets) {
                        //key为module名，value为模块路径
                        moduleMap.put(target, app);
                    }
                }
            }
        }
        eventMap = ModuleConfigLoader.getInstance().getEventMap();
    }

    public ModuleApp getModuleAppByTarget(String target) {
        if (this.moduleMap != null) {
            String moduleClass = moduleMap.get(target);
            // Covers both an unknown target (null) and an empty class name, and logs a warning
            // before returning null.
            if (TextUtils.isEmpty(moduleClass)) {
                LogUtil.w(TAG, "module not existed: " + target);
                return null;
            } else {

                return getModuleAppByClass(moduleClass);
            }
        }
        return null;
    }

    public ModuleApp getModuleAppByClass(String moduleClass) {
        // A cache hit returns the same instance as earlier calls; reflection only runs on a miss.
        ModuleApp cachedApp = moduleApps.get(moduleClass);
        if (cachedApp != null) {
            return cachedApp;
        }
        ModuleApp moduleApp = null;

        try {
            Class mClass = AppUtils.getClassLoader().loadClass(moduleClass);
            if (mClass != null) {
                // newInstance needs an accessible no-argument constructor. Any failure is caught
                // below, nothing is cached, and null is returned, so the next call tries again.
                moduleApp = (ModuleApp) mClass.newInstance();
                // Once more than 20 classes are cached, the least recently used entry is evicted,
                // and a later request for it builds a new instance.
                moduleApps.put(moduleClass, moduleApp);
            }
        } catch (Exception e) {
            LogUtil.w(TAG, "get module failed: " + moduleClass, e);
        }
        return moduleApp;
    }

    /**
     * Returns null when the name is null, no event map was loaded, or the event has no entry.
     */
    public List<EventModule> getEventApps(String eventName) {
        if (eventName != null && this.eventMap != null) {
            return eventMap.get(eventName);
        }
        return null;
    }

    public String getModuleClassByTarget(String target){
        if (this.moduleMap != null) {
            return moduleMap.get(target);
        }
        return null;
    }
}
