/*
 * A lazy, thread-aware service registry. Each lookup first asks RedirectService when redirect is
 * on, then checks the cache, then reflectively creates the class the module config maps the name
 * to. Created services are cached for the life of the process. Failures are logged and reported to
 * listeners, and nothing is cached for them.
 */
package com.tuya.smart.api.service;

import android.text.TextUtils;

import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.framework.config.ModuleConfigLoader;
import com.tuya.smart.framework.util.AppUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Finds services by the name of their abstract type: a service registered through the
 * RedirectService while redirect is enabled comes first, then the implementation that the
 * module config names, created once and kept.
 */
public class MicroServiceManager {
    private static final String TAG = "MicroServiceManager";
    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built instance.
     */
    private static volatile MicroServiceManager sInstance;

    /**
     * Concurrent map so the read in findServiceByInterface needs no lock.
     */
    private final Map<String, MicroService> services = new ConcurrentHashMap<>();
    private final List<ServiceEventListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean enableRedirect;

    public static MicroServiceManager getInstance() {
        if (sInstance == null) {
            synchronized (MicroServiceManager.class) {
                if (sInstance == null) {
                    sInstance = new MicroServiceManager();
                }
            }
        }
        return sInstance;
    }

    @SuppressWarnings("unchecked")
    public <T> T findServiceByInterface(String serviceName) {
        if (TextUtils.isEmpty(serviceName)) {
            return null;
        }
        // Excludes the RedirectService name itself, since asking the redirect service for it would
        // recurse without end.
        if (enableRedirect && !RedirectService.class.getName().equals(serviceName)) {
            RedirectService redirect = findServiceByInterface(RedirectService.class.getName());
            MicroService service = redirect == null ? null : redirect.redirectService(serviceName);
            if (service != null) {
                return (T) service;
            }
        }
        // The fast path reads the cache without a lock; only a miss enters the synchronized
        // createService.
        MicroService service = services.get(serviceName);
        if (service == null) {
            service = createService(serviceName);
        }
        // Every failed lookup tells all listeners again and reads the config again, because a miss
        // is never cached.
        if (service == null) {
            for (ServiceEventListener listener : listeners) {
                listener.onServiceNotFound(serviceName);
            }
        }
        return (T) service;
    }

    /**
     * Checks the cache again under the lock so two threads racing on a miss do not create two
     * instances.
     */
    private synchronized MicroService createService(String serviceName) {
        MicroService service = services.get(serviceName);
        if (service != null) {
            return service;
        }
        Map<String, String> serviceMap = ModuleConfigLoader.getInstance().getServiceMap();
        String impl = serviceMap == null ? null : serviceMap.get(serviceName);
        if (TextUtils.isEmpty(impl)) {
            LogUtil.w(TAG, "service not existed: " + serviceName);
            return null;
        }
        try {
            // Needs an accessible no-arg constructor. A missing class, a failing constructor, or a
            // class that is not a MicroService are all caught here, logged, and return null
            // without caching.
            service = (MicroService) AppUtils.getClassLoader().loadClass(impl).newInstance();
            services.put(serviceName, service);
        } catch (Exception e) {
            LogUtil.e(TAG, "create service failed: " + impl, e);
        }
        return service;
    }

    public void setEnableRedirect(boolean enable) {
        enableRedirect = enable;
    }

    public void registerServiceEventListener(ServiceEventListener listener) {
        listeners.add(listener);
    }
}
