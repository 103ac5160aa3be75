/*
 * Subscriber for the field-less model that EventSender.groupNameEdit posts after a rename.
 */
package com.syteno.stencil.event;

import com.syteno.stencil.event.type.GroupNameEditEventModel;

/**
 * Told when a group has been renamed.
 */
public interface GroupNameEditEvent {

    void onEvent(GroupNameEditEventModel model);
}
