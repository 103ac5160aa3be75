/*
 * Observer that forwards each change, together with its key and itself, to a listener, so one
 * listener can tell many subscriptions apart.
 */
package com.tuya.smart.ipc.panel.api.basemvp.livedata;

import androidx.lifecycle.Observer;

public class LiveDataObserver<T> implements Observer<T> {
    private String key;
    private ObserverListener observer;

    public LiveDataObserver(String key, ObserverListener src) {
        this.key = key;
        this.observer = src;
    }

    @Override
    public void onChanged(T info) {
        // A null listener makes changes do nothing.
        if (null != observer) {
            observer.onObserverChanged(key, info, this);
        }
    }
}
