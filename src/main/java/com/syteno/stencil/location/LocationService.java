package com.syteno.stencil.location;

import com.syteno.listener.LocationImmediateListener;
import com.syteno.stencil.bean.location.LocationBean;
import com.tuya.smart.api.service.MicroService;

/**
 * The phone's position, found by MicroContext.findServiceByInterface.
 */
public abstract class LocationService extends MicroService {

    /** The last known position (empty before the first fix). */
    public abstract LocationBean getLocation();

    /** Starts locating; the result is posted as a LocationEventModel. */
    public abstract void updateLocation();

    /** Starts locating and hands the next fix to the listener. */
    public abstract void getLocationImmediate(LocationImmediateListener listener);
}
