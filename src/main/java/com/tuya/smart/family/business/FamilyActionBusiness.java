/*
 * Forwards a home's new location to the dashboard micro-service, which is looked up by interface
 * name on each call; when no such service is registered the event is silently dropped.
 */
package com.tuya.smart.family.business;

import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.dashboard.api.AbsDashboardService;

public class FamilyActionBusiness {

    public void sendChangeFamilyLocationEvent(long homeId, double latitude, double longitude, String country, String province, String city, String address) {
        AbsDashboardService service = MicroServiceManager.getInstance()
                .findServiceByInterface(AbsDashboardService.class.getName());
        if (service != null) {
            service.onFamilyLocationChanged(latitude, longitude, country, province, city, address);
        }
    }
}
