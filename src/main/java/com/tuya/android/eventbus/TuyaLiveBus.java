/*
 * Static entry point that hands out the default bus core's channel for a given name and value
 * type.
 */
package com.tuya.android.eventbus;

/**
 * The event bus: one TuyaLiveData channel per name, shared by senders and observers.
 */
public class TuyaLiveBus {

    public static <T> TuyaLiveData<T> with(String channel, Class<T> clazz) {
        return TuyaLiveBusCore.getDefault().with(channel, clazz);
    }
}
