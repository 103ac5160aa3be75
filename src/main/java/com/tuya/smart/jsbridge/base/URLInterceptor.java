/*
 * A false answer means the host left the route alone.
 */
package com.tuya.smart.jsbridge.base;

/**
 * Lets the host page take an app route opened by the web page; true when it took it.
 */
public interface URLInterceptor {
    boolean routeExecute(String url);
}
