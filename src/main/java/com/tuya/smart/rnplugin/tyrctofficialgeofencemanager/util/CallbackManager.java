/*
 * Keeps one shared pair of maps for the whole process, holding success and failure callbacks keyed
 * by entity id. A callback saved when a request starts can then be found later by the same id and
 * invoked.
 */
package com.tuya.smart.rnplugin.tyrctofficialgeofencemanager.util;

import com.facebook.react.bridge.Callback;

import java.util.HashMap;
import java.util.Map;

public class CallbackManager {

    private final Map<String, Callback> mSuccessCache = new HashMap<>(8);
    private final Map<String, Callback> mFailureCache = new HashMap<>(8);

    public static CallbackManager getInstance() {
        return SingleInstance.INSTANCE;
    }

    /**
     * Saving again under the same id replaces the earlier callback, and this class has no way to
     * remove an entry.
     */
    public void saveSuccessCallback(String entityId, Callback callback) {
        mSuccessCache.put(entityId, callback);
    }

    public void saveFailureCallback(String entityId, Callback callback) {
        mFailureCache.put(entityId, callback);
    }

    /**
     * Returns null when no callback was ever saved under this id.
     */
    public Callback obtainSuccessCallback(String entityId) {
        return mSuccessCache.get(entityId);
    }

    public Callback obtainFailureCallback(String entityId) {
        return mFailureCache.get(entityId);
    }

    /**
     * The holder class is first loaded, and so builds the instance, on the first getInstance call.
     */
    private static class SingleInstance {
        private final static CallbackManager INSTANCE = new CallbackManager();

    }
}
