/*
 * Looks up the family service on every call and returns its current home id, or 0 when no service
 * is registered, so 0 also stands for no service.
 */
package com.tuya.smart.camera.base.utils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;

/** The home the user is in, from the family service. */
public class FamilyManagerUtils {
    public static long getCurrentHomeId() {
        AbsFamilyService service = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
        return service == null ? 0 : service.getCurrentHomeId();
    }
}
