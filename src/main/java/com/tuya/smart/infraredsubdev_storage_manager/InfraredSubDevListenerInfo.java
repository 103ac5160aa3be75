/*
 * Holds the display-settings listeners and fans out change and removal callbacks to them. The
 * copy-on-write list lets notification loops run while other threads add or remove listeners,
 * since each loop walks a snapshot. Each callback is wrapped so that a listener that throws is
 * logged and the rest still run.
 */
package com.tuya.smart.infraredsubdev_storage_manager;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.infraredsubdev_storage_api.OnInfraredSubDevDisplaySettingsListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class InfraredSubDevListenerInfo {
    private static final String TAG = "InfraredSubDevListenerInfo";

    private final List<OnInfraredSubDevDisplaySettingsListener> mListeners;

    public InfraredSubDevListenerInfo() {
        mListeners = new CopyOnWriteArrayList<>();
    }

    /**
     * 注册红外子设备展示属性监听
     */
    public final void addInfraredSubDevDisplayChangeListener(OnInfraredSubDevDisplaySettingsListener listener) {
        if (listener == null) {
            return;
        }

        // The contains check keeps each listener registered once, so it is called once per event
        // and a single remove fully unregisters it.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }


    /**
     * 反注册红外子设备属性监听
     */
    public final void removeInfraredSubDevDisplayChangeListener(OnInfraredSubDevDisplaySettingsListener listener) {
        if (listener == null) {
            return;
        }

        mListeners.remove(listener);
    }

    /**
     * 清空红外子设备属性监听
     */
    public final void clearInfraredSubDevDisplayChangeListener() {
        mListeners.clear();
    }

    public final void notifyInfraredSubDevDisplaySettingsChanged(Long homeId,String gwId, Boolean shown) {
        for (OnInfraredSubDevDisplaySettingsListener l : mListeners) {
            if (l == null) {
                continue;
            }

            try {
                l.onDisplaySettingsChanged(homeId,gwId, shown);
            } catch (Exception e) {
                L.e(TAG, e.getMessage(), e);
            }
        }
    }

    /**
     * Mirrors the change loop for deletions, and runs only after the store reports a real removal.
     */
    public final void notifyInfraredSubDevDisplaySettingsRemoved(Long homeId,String gwId) {
        for (OnInfraredSubDevDisplaySettingsListener l : mListeners) {
            if (l == null) {
                continue;
            }

            try {
                l.onDisplaySettingsRemoved(homeId,gwId);
            } catch (Exception e) {
                L.e(TAG, e.getMessage(), e);
            }
        }
    }
}
