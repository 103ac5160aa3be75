/*
 * Single method over the list of registered devices listeners.
 */
package com.tuya.smart.homepage.trigger.api.listener;

import java.util.List;

/**
 * Works on the registered devices listeners while their manager holds its lock.
 */
public interface DevicesListenerHandle {
    void handleDevicesListener(List<DevicesListener> listeners);
}
