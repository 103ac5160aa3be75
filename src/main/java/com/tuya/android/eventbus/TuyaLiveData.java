/*
 * A named MutableLiveData used as one bus channel; send picks setValue or postValue so that
 * callers can publish from any thread.
 */
package com.tuya.android.eventbus;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

/**
 * A LiveData channel of the event bus, named by its channel.
 */
public class TuyaLiveData<T> extends MutableLiveData<T> {
    private final String channelName;

    public TuyaLiveData(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelName() {
        return channelName;
    }

    /**
     * Delivers the value to the observers: at once on the main thread, else posted to it.
     */
    public void send(T value) {
        // setValue may only run on the main thread, so other threads go through postValue, which
        // delivers later and keeps only the newest of several values posted before delivery.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setValue(value);
        } else {
            postValue(value);
        }
    }
}
