/*
 * Immutable holder of one device id, set at construction and read by getId.
 */
package com.syteno.stencil.event.type;

/**
 * The id of a device that was linked again.
 */
public class DevRelinkEventModel {

    private final String id;

    public DevRelinkEventModel(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
