/*
 * Immutable: the event name is fixed at construction and only read afterwards.
 */
package com.tuya.smart.activator.ui.kit.eventbus.model;

/**
 * An event for the pairing pages' web bridge, by name.
 */
public class JsBridgeEventModel {
    private final String event;

    public JsBridgeEventModel(String event) {
        this.event = event;
    }

    public String getEvent() {
        return event;
    }
}
