package com.syteno.stencil.event.type;

/**
 * The phone's battery state.
 */
public class BatteryEventModel {
}
