/*
 * Implements the family business service. obtainDefaultFamilyLogic returns a new
 * DefaultFamilyLogicPlugin on each call. The two send methods call every registered listener of
 * their kind, in registration order, on the caller's thread. Listeners stay until they are
 * unregistered, so the service keeps any that never call unregister.
 */
package com.tuya.smart.family.business;

import android.content.Context;

import com.tuya.smart.family.api.AbsFamilyBusinessService;
import com.tuya.smart.family.api.IDefaultFamilyLogic;
import com.tuya.smart.family.api.listener.OnFamilyCompleteListener;
import com.tuya.smart.family.api.listener.OnLeaveFamilyListener;
import com.tuya.smart.family.main.view.api.view.INoFamilyView;
import com.tuya.smart.utils.ActivityStackUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The family business service: the default-family rules of DefaultFamilyLogicPlugin, and the
 * family events passed on to their listeners.
 */
public class FamilyBusinessService extends AbsFamilyBusinessService {
    /**
     * Copy-on-write lists let a listener unregister itself or others during dispatch; the loop
     * runs over the list as it was when sending began.
     */
    private final List<OnFamilyCompleteListener> mCompleteListeners = new CopyOnWriteArrayList<>();
    private final List<OnLeaveFamilyListener> mLeaveListeners = new CopyOnWriteArrayList<>();

    @Override
    public IDefaultFamilyLogic obtainDefaultFamilyLogic(Context context) {
        return new DefaultFamilyLogicPlugin(context);
    }

    @Override
    public void sendFamilyCompleteEvent(long homeId, String name, double lon, double lat, String geoName, List<String> rooms) {
        for (OnFamilyCompleteListener listener : mCompleteListeners) {
            listener.onFamilyUpdated(homeId, name, lon, lat, geoName, rooms);
        }
    }

    @Override
    public void sendLeaveFamilyEvent(long homeId) {
        for (OnLeaveFamilyListener listener : mLeaveListeners) {
            listener.onLeaveFamily(homeId);
        }
    }

    @Override
    public void registerFamilyCompleteListener(OnFamilyCompleteListener listener) {
        // Null and already registered listeners are ignored, so a listener registered twice is
        // still called once per event.
        if (listener != null && !mCompleteListeners.contains(listener)) {
            mCompleteListeners.add(listener);
        }
    }

    @Override
    public void unregisterFamilyCompleteListener(OnFamilyCompleteListener listener) {
        // Removing an unknown or null listener does nothing.
        mCompleteListeners.remove(listener);
    }

    @Override
    public void registerLeaveFamilyListener(OnLeaveFamilyListener listener) {
        if (listener != null && !mLeaveListeners.contains(listener)) {
            mLeaveListeners.add(listener);
        }
    }

    @Override
    public void unregisterLeaveFamilyListener(OnLeaveFamilyListener listener) {
        mLeaveListeners.remove(listener);
    }

    @Override
    public boolean noFamilyActivityInTop() {
        // If getForeActivity returns null the result is false, since instanceof on null is false.
        return ActivityStackUtil.getForeActivity() instanceof INoFamilyView;
    }
}
