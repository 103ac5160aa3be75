/*
 * Added devices arrive as a list of device id strings; a panel request names a single device id.
 */
package com.tuya.smart.activator.config.api;

import java.util.List;

/**
 * Hears what the pairing screens did: devices added, rooms changed, a device's panel asked for.
 */
public interface ITuyaDeviceActiveListener {
    void onDevicesAdd(List<String> devIds);

    void onRoomDataUpdate();

    void onOpenDevicePanel(String devId);
}
