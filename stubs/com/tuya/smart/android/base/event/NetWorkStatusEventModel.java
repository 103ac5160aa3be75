/*
 * Stand-in for the device-cloud SDK: the event it posts on its event bus when the network comes
 * or goes.
 */
package com.tuya.smart.android.base.event;

public class NetWorkStatusEventModel {
    private final boolean available;

    public NetWorkStatusEventModel(boolean available) {
        this.available = available;
    }

    public boolean isAvailable() {
        return available;
    }
}
