/*
 * Process-wide cache of device handles keyed by device id. Each handle is created on first request
 * and dropped together with its listener registration.
 */
package com.tuya.smart.nearunlock.manager;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.ITuyaDevice;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public enum DeviceManager {
    INSTANCE;
    private final Map<String, ITuyaDevice> deviceMap = new ConcurrentHashMap<>();

    public ITuyaDevice getDevice(String devId) {
        if (devId == null) {
            return null;
        }
        ITuyaDevice device = deviceMap.get(devId);
        if (device == null) {
            // On a cache miss a new handle is built and stored, so later calls for the same id
            // reuse it until it is unregistered.
            device = TuyaHomeSdk.newDeviceInstance(devId);
            deviceMap.put(devId, device);
        }
        return device;
    }

    public ITuyaDevice unregisterDevListener(String devId) {
        if (devId == null) {
            return null;
        }
        // Removing before unregistering means the next getDevice for this id builds a fresh
        // handle.
        ITuyaDevice device = deviceMap.remove(devId);
        if (device != null) {
            device.unRegisterDevListener();
        }
        return device;
    }
}
