/*
 * Reads manager class names from the module config, creates each one by reflection, runs its init
 * and keeps it in a concurrent map keyed by its annotation's interface, where getManager finds it.
 * init must run first; until then getManager returns null.
 */
package com.tuya.smart.optimus.sdk;

import android.content.Context;

import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.framework.config.ModuleConfigLoader;
import com.tuya.smart.optimus.annotation.TuyaOptimusService;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Sets up the business bundles' managers that the module config lists under "optimus", each
 * registered under the interface its TuyaOptimusService annotation names.
 */
public class TuyaOptimusSdk {
    private static final String TAG = "TuyaOptimusSdk";
    private static final Map<Class<?>, AbstractOptimusManager> MANAGERS = new ConcurrentHashMap<>();

    public static void init(Context context) {
        List<String> managers = ModuleConfigLoader.getInstance().getOptimusList();
        for (String name : managers) {
            try {
                Class<?> clazz = Class.forName(name);
                TuyaOptimusService service = clazz.getAnnotation(TuyaOptimusService.class);
                // Classes without the annotation are skipped, and the first manager for an
                // interface wins, so calling init again keeps the earlier managers.
                if (service == null || MANAGERS.containsKey(service.value())) {
                    continue;
                }
                AbstractOptimusManager manager = (AbstractOptimusManager) clazz.newInstance();
                manager.init(context);
                // The manager is stored only after init returns, so one whose init throws is
                // logged by the catch and never handed out.
                MANAGERS.put(service.value(), manager);
            } catch (Exception e) {
                LogUtil.e(TAG, "init optimus manager failed: " + name, e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T getManager(Class<T> api) {
        return (T) MANAGERS.get(api);
    }
}
