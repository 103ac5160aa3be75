/*
 * Local registry of live data channels keyed by string. Each channel is created on first request,
 * and the same instance is returned afterwards.
 */
package com.tuya.smart.ipc.panel.api.basemvp.livedata;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.tuya.android.eventbus.TuyaLiveData;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LiveDataHelper {
    private Map<String, MutableLiveData<Object>> bus;

    public LiveDataHelper() {
        bus = new ConcurrentHashMap<String, MutableLiveData<Object>>();
    }

    public <T> MutableLiveData<T> with(String key, Class<T> type) {
        if (!bus.containsKey(key)) {
            // The type argument is not checked, so a key first used with one class is returned
            // cast to any later class.
            bus.put(key, new TuyaLiveData<Object>(key));
        }
        return (MutableLiveData<T>) bus.get(key);
    }

    public <T> void observer(String key, Class<T> type, LifecycleOwner LifecycleOwner, Observer<? super T> observer) {
        with(key, type).observe(LifecycleOwner, observer);
    }

    /**
     * Clearing drops the channels; a later with() creates new ones, and observers on the old ones
     * are not moved.
     */
    public void onDetach() {
        if (bus != null) {
            bus.clear();
        }
    }
}
