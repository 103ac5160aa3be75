/*
 * Keeps one shared registry that maps a channel name to a single TuyaLiveData, created on first
 * request and returned to every later caller of that name. Class-keyed channels use the class's
 * fully qualified name, and removing an entry makes the next request build a fresh instance.
 */
package com.tuya.android.eventbus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class TuyaLiveBusCore {
    private final Map<String, TuyaLiveData<Object>> busMap = new ConcurrentHashMap<>(16);

    private TuyaLiveBusCore() {
    }

    static TuyaLiveBusCore getDefault() {
        return InstanceHolder.INSTANCE;
    }

    private static final class InstanceHolder {
        private static final TuyaLiveBusCore INSTANCE = new TuyaLiveBusCore();
    }

    /**
     * Synchronized so that the check and the put cannot create two instances for one name. The
     * cast is unchecked, so the clazz argument only fixes the returned type and is never checked
     * against the stored data.
     */
    synchronized <T> TuyaLiveData<T> with(String type, Class<T> clazz) {
        if (!busMap.containsKey(type)) {
            busMap.put(type, new TuyaLiveData<>(type));
        }
        return (TuyaLiveData<T>) busMap.get(type);
    }

    TuyaLiveData<Object> with(String type) {
        return with(type, Object.class);
    }

    <T> TuyaLiveData<T> with(Class<T> clazz) {
        return with(clazz.getName(), clazz);
    }

    void remove(String channel) {
        busMap.remove(channel);
    }

    void remove(TuyaLiveData bus) {
        busMap.remove(bus.getChannelName());
    }
}
