/*
 * Subscriber callback receiving a LocationEventModel that wraps a LocationBean.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.LocationEventModel;

/**
 * Told the phone's new location.
 */
public interface LocationUpdateEvent {

    void onEvent(LocationEventModel model);
}
