/*
 * Holds the listeners for infrared sub device display settings and delivers changed and removed
 * events to each of them.
 */
package com.tuya.smart.commonbiz.manager.infrared;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.commonbiz.api.infrared.OnInfraredSubDevDisplaySettingsListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class InfraredSubDevListenerInfo {
    private static final String TAG = "InfraredSubDevListenerInfo";

    private final List<OnInfraredSubDevDisplaySettingsListener> mListeners;

    public InfraredSubDevListenerInfo() {
        // A copy-on-write list lets the notify loops run over a snapshot, so listeners may
        // register or unregister during a callback without disturbing the loop.
        mListeners = new CopyOnWriteArrayList<>();
    }

    /**
     * Null listeners are ignored, and a listener already present (by equals) is not added twice,
     * so each listener gets one call per event.
     */
    public final void addInfraredSubDevDisplayChangeListener(OnInfraredSubDevDisplaySettingsListener listener) {
        if (listener == null) {
            return;
        }
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public final void removeInfraredSubDevDisplayChangeListener(OnInfraredSubDevDisplaySettingsListener listener) {
        if (listener == null) {
            return;
        }
        // Null is ignored; removing a listener that is not present does nothing.
        mListeners.remove(listener);
    }

    public final void clearInfraredSubDevDisplayChangeListener() {
        mListeners.clear();
    }

    public final void notifyInfraredSubDevDisplaySettingsChanged(final Long homeId, final String gwId, final Boolean shown) {
        // Each call sits in its own try, so an exception from one listener is logged and the rest
        // still receive the event.
        for (OnInfraredSubDevDisplaySettingsListener listener : mListeners) {
            if (listener != null) {
                try {
                    listener.onDisplaySettingsChanged(homeId, gwId, shown);
                } catch (Exception e) {
                    L.e(TAG, e.getMessage(), e);
                }
            }
        }
    }

    public final void notifyInfraredSubDevDisplaySettingsRemoved(final Long homeId, final String gwId) {
        // Each listener is isolated in the same way as for the change event.
        for (OnInfraredSubDevDisplaySettingsListener listener : mListeners) {
            if (listener != null) {
                try {
                    listener.onDisplaySettingsRemoved(homeId, gwId);
                } catch (Exception e) {
                    L.e(TAG, e.getMessage(), e);
                }
            }
        }
    }
}
