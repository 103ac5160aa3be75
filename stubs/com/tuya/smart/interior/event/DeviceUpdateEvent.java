/*
 * Stand-in for the device-cloud SDK (outside code): a subscriber to device changes on the SDK's
 * event bus.
 */
package com.tuya.smart.interior.event;

public interface DeviceUpdateEvent {
    void onEventMainThread(DeviceUpdateEventModel event);
}
