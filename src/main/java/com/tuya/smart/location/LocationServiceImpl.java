/*
 * Every call fetches the manager singleton again with the application from MicroContext and
 * forwards to the manager's method of the same name. updateLocation's effect and the listener's
 * answer are the manager's.
 */
package com.tuya.smart.location;

import com.syteno.listener.LocationImmediateListener;
import com.syteno.stencil.bean.location.LocationBean;
import com.syteno.stencil.location.LocationService;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.location.util.TuyaLocationManager;

/**
 * The location service over TuyaLocationManager.
 */
public class LocationServiceImpl extends LocationService {

    private TuyaLocationManager manager() {
        return TuyaLocationManager.getInstance(MicroContext.getApplication());
    }

    @Override
    public LocationBean getLocation() {
        return manager().getLocation();
    }

    @Override
    public void updateLocation() {
        manager().updateLocation();
    }

    @Override
    public void getLocationImmediate(LocationImmediateListener listener) {
        manager().getLocationImmediate(listener);
    }
}
