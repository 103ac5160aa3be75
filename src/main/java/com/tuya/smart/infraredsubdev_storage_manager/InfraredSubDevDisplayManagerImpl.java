/*
 * Acts as a single process-wide entry point that pairs a settings store with a listener registry.
 * Writes and removals go to the store first, and listeners are notified only when the store
 * reports that it accepted the change. Reads and cache clearing pass straight through to the
 * store. Both collaborators are created once in the private constructor and live as long as the
 * singleton.
 */
package com.tuya.smart.infraredsubdev_storage_manager;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.infraredsubdev_storage_api.IInfraredSubDevDisplayManager;
import com.tuya.smart.infraredsubdev_storage_api.OnInfraredSubDevDisplaySettingsListener;

public class InfraredSubDevDisplayManagerImpl implements IInfraredSubDevDisplayManager {

    private static final String TAG = "InfraredSubDevDisplayManagerImpl";

    /**
     * volatile is needed for the double-checked locking in getInstance, so other threads never see
     * a partly built object.
     */
    private static volatile InfraredSubDevDisplayManagerImpl instance;
    private InfraredSubDevListenerInfo mListenerInfo;
    /**
     * 管理设备是否展示
     */
    private InfraredSubDevDisplaySettings mSettings;

    private InfraredSubDevDisplayManagerImpl() {
        mListenerInfo = new InfraredSubDevListenerInfo();
        mSettings = new InfraredSubDevDisplaySettings();
    }

    public static InfraredSubDevDisplayManagerImpl getInstance() {
        // The unlocked check skips synchronization once the instance exists; the second check
        // inside the lock stops two threads that both saw null from building two instances.
        if (instance == null) {
            synchronized (InfraredSubDevDisplayManagerImpl.class) {
                if (instance == null) {
                    instance = new InfraredSubDevDisplayManagerImpl();
                }
            }
        }
        return instance;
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
    public void updateInfraredSubDevDisplaySettings(Long homeId,String gwId, Boolean shown) {
        // false here means gwId was empty, shown was null, or the stored map could not be
        // obtained, so nothing is broadcast.
        boolean isLegalParams = mSettings.update(homeId,gwId, shown);
        if (isLegalParams) {
            L.i(TAG, "notifyInfraredSubDevDisplaySettingsChanged");
            mListenerInfo.notifyInfraredSubDevDisplaySettingsChanged(homeId,gwId, shown);
        }
    }

    @Override
    public boolean getInfraredSubDevDisplaySettings(Long homeId,String devId) {
        return mSettings.get(homeId,devId);
    }

    @Override
    public void removeInfraredSubDevDisplaySettings(Long homeId,String gwId) {
        boolean isLegalParams = mSettings.remove(homeId,gwId);
        if (isLegalParams) {
            L.i(TAG, "notifyInfraredSubDevDisplaySettingsRemoved");
            mListenerInfo.notifyInfraredSubDevDisplaySettingsRemoved(homeId,gwId);
        }
    }

    @Override
    public Boolean getInfraredDevDisplaySettings(Long homeId, String devId) {
        return mSettings.getInfraredDevDisplaySettings(homeId, devId);
    }

    @Override
    public void clearSettingsMemoryCache() {
        mSettings.clearMemCache();
    }
}
