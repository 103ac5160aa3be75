package com.syteno.stencil.event.type;

/**
 * The temperature unit was changed.
 */
public class TemperatureUpdateModel {
}
