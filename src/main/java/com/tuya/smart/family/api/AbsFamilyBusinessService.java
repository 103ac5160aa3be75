/*
 * Abstract family service that other bundles look up. It hands out the default-family logic and
 * lets bundles send and subscribe to family-completed and family-left events. Listeners registered
 * here receive the events passed to the matching send method.
 */
package com.tuya.smart.family.api;

import android.content.Context;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.family.api.listener.OnFamilyCompleteListener;
import com.tuya.smart.family.api.listener.OnLeaveFamilyListener;

import java.util.List;

/**
 * The family bundle's business: its default-family rules, and the completed and left family
 * events other bundles listen to.
 */
public abstract class AbsFamilyBusinessService extends MicroService {
    public abstract IDefaultFamilyLogic obtainDefaultFamilyLogic(Context context);

    /**
     * Longitude comes before latitude here and in OnFamilyCompleteListener, so callers must keep
     * that order.
     */
    public abstract void sendFamilyCompleteEvent(long homeId, String name, double lon, double lat, String geoName, List<String> rooms);

    public abstract void sendLeaveFamilyEvent(long homeId);

    public abstract void registerFamilyCompleteListener(OnFamilyCompleteListener listener);

    public abstract void unregisterFamilyCompleteListener(OnFamilyCompleteListener listener);

    public abstract void registerLeaveFamilyListener(OnLeaveFamilyListener listener);

    public abstract void unregisterLeaveFamilyListener(OnLeaveFamilyListener listener);

    /** Whether the page for a user without a family is the one in front. */
    public abstract boolean noFamilyActivityInTop();
}
