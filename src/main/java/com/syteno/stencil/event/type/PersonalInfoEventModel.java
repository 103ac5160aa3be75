package com.syteno.stencil.event.type;

/**
 * The user's personal info changed.
 */
public class PersonalInfoEventModel {
}
