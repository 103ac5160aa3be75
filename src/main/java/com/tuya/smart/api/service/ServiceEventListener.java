/*
 * Callback for lookups that fail in MicroServiceManager.
 */
package com.tuya.smart.api.service;

/**
 * Told when a service is asked for by a name that nothing provides.
 */
public interface ServiceEventListener<T extends MicroService> {
    void onServiceNotFound(String serviceName);
}
