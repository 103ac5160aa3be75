/*
 * Immutable wrapper around the new location's LocationBean; the bean is kept as given, null
 * included.
 */
package com.syteno.stencil.event.type;

import com.syteno.stencil.bean.location.LocationBean;

/**
 * The phone's new location.
 */
public class LocationEventModel {

    private final LocationBean location;

    public LocationEventModel(LocationBean location) {
        this.location = location;
    }

    public LocationBean getLocation() {
        return location;
    }
}
