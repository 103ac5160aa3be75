/*
 * Receives a changed value with the key it arrived on and its observer.
 */
package com.tuya.smart.ipc.panel.api.basemvp.livedata;

public interface ObserverListener <T>{
    void onObserverChanged(String key, T value, LiveDataObserver object);
}
