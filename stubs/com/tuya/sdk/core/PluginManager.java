/*
 * Stand-in for the device-cloud SDK's plugin registry. service(I) hands out the one instance of
 * a plugin interface: one registered with registerService, else the class named in COMPONENTS
 * whose @TuyaComponentsService names I (the list that the SDK's build would generate), else the
 * SDK stand-in com.tuya.smart.home.sdk.standin.<I without its leading I>StandIn. Null if none.
 */
package com.tuya.sdk.core;

import com.tuya.smart.components.annotation.TuyaComponentsService;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PluginManager {
    private static final String STAND_IN_PACKAGE = "com.tuya.smart.home.sdk.standin.";

    /** The project's classes marked with @TuyaComponentsService. */
    private static final String[] COMPONENTS = {
            "com.tuya.smart.timer.sdk.plugin.TimerProxyImpl",
            "com.tuya.smart.scene.lib.service.ScenePlugin",
    };

    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    public static <T> void registerService(Class<T> clazz, T service) {
        SERVICES.put(clazz, service);
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T service(Class<T> clazz) {
        Object service = SERVICES.get(clazz);
        if (service == null) {
            service = create(clazz);
            if (service != null) {
                SERVICES.put(clazz, service);
            }
        }
        return (T) service;
    }

    private static Object create(Class<?> clazz) {
        for (String name : COMPONENTS) {
            Class<?> component = load(name);
            if (component != null) {
                TuyaComponentsService mark = component.getAnnotation(TuyaComponentsService.class);
                if (mark != null && mark.value() == clazz) {
                    return newInstance(component);
                }
            }
        }
        String simpleName = clazz.getSimpleName();
        Class<?> standIn = load(STAND_IN_PACKAGE + simpleName.substring(1) + "StandIn");
        return standIn == null || !clazz.isAssignableFrom(standIn) ? null : newInstance(standIn);
    }

    private static Class<?> load(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static Object newInstance(Class<?> clazz) {
        try {
            try {
                return clazz.getField("INSTANCE").get(null);
            } catch (NoSuchFieldException e) {
                // not a Kotlin object: a class with a public no-argument constructor
            }
            return clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + clazz.getName(), e);
        }
    }
}
