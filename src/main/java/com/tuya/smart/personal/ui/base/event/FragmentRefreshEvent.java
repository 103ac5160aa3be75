/*
 * The subscriber side of the refresh message. onEvent gets a FragmentRefreshModel, which has no
 * fields, so its arrival alone is the signal.
 */
package com.tuya.smart.personal.ui.base.event;

/**
 * Told when the me page is to be drawn again.
 */
public interface FragmentRefreshEvent {
    void onEvent(FragmentRefreshModel model);
}
