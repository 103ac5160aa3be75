/*
 * Run-time override point: other code registers services and url interceptors here.
 * MicroServiceManager asks redirectService before its own lookup whenever redirect is enabled.
 */
package com.tuya.smart.api.service;

import com.tuya.smart.api.router.UrlBuilder;

/**
 * Services and routes registered at run time: a service registered under an interface name
 * replaces the module config's one while redirect is enabled; a url interceptor sees every route
 * first.
 */
public abstract class RedirectService extends MicroService {

    /**
     * Later lookups of serviceName get this service while redirect is on.
     */
    public abstract void registerService(String serviceName, MicroService service);

    /**
     * Returns null when nothing is registered, so the config's implementation is used.
     */
    public abstract MicroService redirectService(String serviceName);

    public abstract void registerUrlInterceptor(UrlInterceptor interceptor);

    /**
     * True when an interceptor consumed the route.
     */
    public abstract boolean interceptUrl(UrlBuilder urlBuilder);

    /**
     * Interceptors are checked before routing; one returning true ends the route.
     */
    public interface UrlInterceptor {
        /**
         * Returns true to consume the route, so no module app sees it.
         */
        boolean intercept(UrlBuilder urlBuilder);
    }
}
