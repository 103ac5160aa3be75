/*
 * Holds a name-to-service registry and an ordered list of url interceptors. SchemeServiceImpl
 * looks this service up and calls interceptUrl before it routes any url.
 */
package com.tuya.smart.framework.service;

import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.api.service.RedirectService;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the services and url interceptors registered at run time.
 */
public class RedirectServiceImpl extends RedirectService {

    /**
     * Registering a name a second time replaces the earlier service. ConcurrentHashMap rejects
     * null names and null services.
     */
    private final Map<String, MicroService> services = new ConcurrentHashMap<>();
    /**
     * A copy-on-write list lets interceptors register while interceptUrl is looping, because each
     * loop walks a snapshot.
     */
    private final List<UrlInterceptor> interceptors = new CopyOnWriteArrayList<>();

    @Override
    public void registerService(String serviceName, MicroService service) {
        services.put(serviceName, service);
    }

    @Override
    public MicroService redirectService(String serviceName) {
        // Returns null for a name that was never registered.
        return services.get(serviceName);
    }

    @Override
    public void registerUrlInterceptor(UrlInterceptor interceptor) {
        interceptors.add(interceptor);
    }

    @Override
    public boolean interceptUrl(UrlBuilder urlBuilder) {
        // Interceptors are asked in registration order. The first one that returns true ends the
        // loop, and the later ones are not asked.
        for (UrlInterceptor interceptor : interceptors) {
            if (interceptor.intercept(urlBuilder)) {
                return true;
            }
        }
        return false;
    }
}
