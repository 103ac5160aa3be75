/*
 * A single callback that carries each fix as a LocationBean holding the position, country and
 * language.
 */
package com.syteno.listener;

import com.syteno.stencil.bean.location.LocationBean;

/**
 * Receives the fixes of an ILocation.
 */
public interface ILocationManager {
    void onLocation(LocationBean location);
}
