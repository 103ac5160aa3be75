/*
 * Implemented by listeners; the SceneAutoEventModel they receive tells which automation changed
 * and how.
 */
package com.tuya.smart.panel.base.event;

/**
 * Hears that an automation was created, deleted or edited.
 */
public interface SceneAutoEvent {
    void onEvent(SceneAutoEventModel model);
}
