/*
 * Eager singleton that keeps no state of its own: every getCurrentHomeId call looks the family
 * service up again through MicroServiceManager, so a service registered after start-up is still
 * found.
 */
package com.syteno.stencil.manager;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;

/**
 * The current family (home) as the family service keeps it.
 */
public final class FamilyManager {

    private static final FamilyManager INSTANCE = new FamilyManager();

    private FamilyManager() {
    }

    public static FamilyManager getInstance() {
        return INSTANCE;
    }

    /** The current home's id, 0 when there is none (or no family service). */
    public long getCurrentHomeId() {
        AbsFamilyService service = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        // Zero stands for both "no home" and "no service", so callers can't tell these apart.
        return service == null ? 0 : service.getCurrentHomeId();
    }
}
