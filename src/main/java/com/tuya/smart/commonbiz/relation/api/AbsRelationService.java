/*
 * An abstract micro service; RelationService implements it on top of the host's family service,
 * and observers register here for changes to the current home.
 */
package com.tuya.smart.commonbiz.relation.api;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.commonbiz.relation.api.observer.OnRelationChangeObserver;

/**
 * Where the user's devices stand: the current home, by its group id (a home's id).
 */
public abstract class AbsRelationService extends MicroService {
    /** 0 while no home is current. */
    public abstract long getCurrentGid();

    /** The current home's name, null while none is current. */
    public abstract String getCurrentName();

    /**
     * Pair each registration with an unregister; RelationService keeps an observer until it is
     * removed.
     */
    public abstract void registerRelationShiftObserver(OnRelationChangeObserver observer);

    public abstract void unregisterRelationShiftObserver(OnRelationChangeObserver observer);
}
