/*
 * Subscriber callback receiving the DevRelinkEventModel with the relinked device's id.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.DevRelinkEventModel;

/**
 * Told when a device has been linked again (re-paired).
 */
public interface DeviceRelinkEvent {

    void onEvent(DevRelinkEventModel model);
}
