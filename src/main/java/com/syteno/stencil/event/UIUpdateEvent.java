/*
 * Subscriber callback whose model carries only the type number of the data to reload.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.UIUpdateEventModel;

/**
 * Told when a screen's data of some type is to be reloaded.
 */
public interface UIUpdateEvent {

    void onEventMainThread(UIUpdateEventModel model);
}
