/*
 * The subscriber side of the reload message. The model passed in has no fields, so its arrival
 * alone is the signal.
 */
package com.tuya.smart.personal.ui.base.event;

/**
 * Told when the me page's menu is to be loaded again.
 */
public interface PersonalUpdateMenuListEvent {
    void onEvent(PersonalUpdateMenuListEventModel model);
}
