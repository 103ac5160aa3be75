/*
 * Stand-in for the device-cloud SDK: a subscriber to its network status events.
 */
package com.tuya.smart.android.base.event;

public interface NetWorkStatusEvent {
    void onEvent(NetWorkStatusEventModel model);
}
