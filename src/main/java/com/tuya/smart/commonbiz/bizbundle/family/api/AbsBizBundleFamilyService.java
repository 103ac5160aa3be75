/*
 * The host subclasses this: getCurrentHomeId must be written, while shiftCurrentFamily does
 * nothing unless overridden.
 */
package com.tuya.smart.commonbiz.bizbundle.family.api;

import com.tuya.smart.api.service.MicroService;

/**
 * The host's current family, which the business bundles read; the host registers its
 * implementation (see TuyaWrapper.registerService).
 */
public abstract class AbsBizBundleFamilyService extends MicroService {

    /**
     * RelationService returns this as its current group id.
     */
    public abstract long getCurrentHomeId();

    /**
     * Makes the given home the current one.
     */
    public void shiftCurrentFamily(long homeId, String homeName) {
    }
}
