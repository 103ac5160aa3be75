/*
 * Subscriber callback taking a BatteryEventModel, which carries no fields.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.BatteryEventModel;

/**
 * Told the phone's new battery state.
 */
public interface BatteryChangedEvent {

    void onEvent(BatteryEventModel model);
}
