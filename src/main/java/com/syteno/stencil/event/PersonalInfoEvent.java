/*
 * Subscriber for the field-less model that EventSender.personalInfoChanged posts.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.PersonalInfoEventModel;

/**
 * Told when the user's personal info has changed.
 */
public interface PersonalInfoEvent {

    void onEvent(PersonalInfoEventModel model);
}
