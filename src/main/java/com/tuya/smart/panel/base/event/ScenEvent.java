/*
 * status is a public, mutable field, true when the scene was created.
 */
package com.tuya.smart.panel.base.event;

/**
 * Posted when a scene was created from a panel: whether that worked.
 */
public class ScenEvent {
    public boolean status;

    public ScenEvent(boolean status) {
        this.status = status;
    }
}
