/*
 * Exposes per-home display settings for infrared sub devices and tells registered listeners when
 * they change. Updates and removals go to an InfraredSubDevDisplaySettings store, which persists
 * them. Listeners are notified through the InfraredSubDevListenerInfo registry only when the store
 * returns true. Reads go straight to the store.
 */
package com.tuya.smart.commonbiz.manager.infrared;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.commonbiz.api.infrared.IInfraredSubDevDisplayManager;
import com.tuya.smart.commonbiz.api.infrared.OnInfraredSubDevDisplaySettingsListener;

public class InfraredSubDevDisplayManagerImpl implements IInfraredSubDevDisplayManager {
    private static final String TAG = "InfraredSubDevDisplayManagerImpl";

    private InfraredSubDevListenerInfo mListenerInfo;
    private InfraredSubDevDisplaySettings mSettings;

    public InfraredSubDevDisplayManagerImpl() {
        mListenerInfo = new InfraredSubDevListenerInfo();
        mSettings = new InfraredSubDevDisplaySettings();
    }

    @Override
    public void registerInfraredSubDevDisplaySettingsListener(OnInfraredSubDevDisplaySettingsListener listener) {
        mListenerInfo.addInfraredSubDevDisplayChangeListener(listener);
    }

    @Override
    public void unregisterInfraredSubDevDisplaySettingsListener(OnInfraredSubDevDisplaySettingsListener listener) {
        mListenerInfo.removeInfraredSubDevDisplayChangeListener(listener);
    }

    @Override
    public void updateInfraredSubDevDisplaySettings(Long homeId, String gwId, Boolean shown) {
        // The store returns true for every valid update of a loaded map, even when shown equals
        // the stored value, so listeners may be told of an unchanged setting.
        if (mSettings.update(homeId, gwId, shown)) {
            L.i(TAG, "notifyInfraredSubDevDisplaySettingsChanged");
            mListenerInfo.notifyInfraredSubDevDisplaySettingsChanged(homeId, gwId, shown);
        }
    }

    @Override
    public boolean getInfraredSubDevDisplaySettings(Long homeId, String devId) {
        // Takes a device id, not a gateway id; the store maps it to its gateway before looking up
        // the setting.
        return mSettings.get(homeId, devId);
    }

    @Override
    public void removeInfraredSubDevDisplaySettings(Long homeId, String gwId) {
        if (mSettings.remove(homeId, gwId)) {
            L.i(TAG, "notifyInfraredSubDevDisplaySettingsRemoved");
            mListenerInfo.notifyInfraredSubDevDisplaySettingsRemoved(homeId, gwId);
        }
    }

    @Override
    public void clearSettingsMemoryCache() {
        // Only the in-memory copies are dropped; stored preferences stay and are reloaded on the
        // next call, and no listener is notified.
        mSettings.clearMemCache();
    }
}
