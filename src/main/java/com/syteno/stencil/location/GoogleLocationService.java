/*
 * Declares an abstract micro service for Google Play location; its method is named getGoogleMap,
 * unlike getLocationMap on the Amap and system services, so callers can't treat the three alike.
 */
package com.syteno.stencil.location;

import android.content.Context;

import com.syteno.listener.ILocation;
import com.syteno.listener.ILocationManager;
import com.tuya.smart.api.service.MicroService;

/**
 * The Google Play location provider service: its ILocation hands fixes to the given manager.
 */
public abstract class GoogleLocationService extends MicroService {

    public abstract ILocation getGoogleMap(Context context, ILocationManager locationManager);
}
