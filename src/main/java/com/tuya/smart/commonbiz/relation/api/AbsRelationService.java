package com.tuya.smart.commonbiz.relation.api;

import com.tuya.smart.api.service.MicroService;

/**
 * Where the user's devices stand: the current home, by its group id (a home's id).
 */
public abstract class AbsRelationService extends MicroService {
    /** 0 while no home is current. */
    public abstract long getCurrentGid();
}
