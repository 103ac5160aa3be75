/*
 * Declares an abstract micro service for the phone's built-in provider; its getLocationMap has the
 * same name and signature as the Amap service's, yet the two share no parent but MicroService.
 */
package com.syteno.stencil.location;

import android.content.Context;

import com.syteno.listener.ILocation;
import com.syteno.listener.ILocationManager;
import com.tuya.smart.api.service.MicroService;

/**
 * The phone's own (android.location) provider service: its ILocation hands fixes to the given manager.
 */
public abstract class SystemLocationService extends MicroService {

    public abstract ILocation getLocationMap(Context context, ILocationManager locationManager);
}
