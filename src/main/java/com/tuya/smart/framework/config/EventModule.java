/*
 * Immutable pair of an event name and a module class name. ModuleConfigLoader makes one for each
 * class listed under an event, so the same event name repeats across several pairs.
 */
package com.tuya.smart.framework.config;

/**
 * A module app registered for an event in the module config.
 */
public class EventModule {
    private final String event;
    private final String moduleClass;

    public EventModule(String event, String moduleClass) {
        this.event = event;
        this.moduleClass = moduleClass;
    }

    public String getEvent() {
        return event;
    }

    public String getModuleClass() {
        return moduleClass;
    }
}
