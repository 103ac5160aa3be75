package com.syteno.stencil.event.type;

/**
 * A group was renamed; its pages reload the name.
 */
public class GroupNameEditEventModel {
}
