/*
 * Implemented by listeners of GeneralEventModel posts; the model's bundle tells which action
 * occurred.
 */
package com.tuya.smart.panel.base.event;

/**
 * Told of a general event (an action and its keys in a bundle) on the SDK's event bus.
 */
public interface IGeneralEvent {

    void onEvent(GeneralEventModel model);
}
