/*
 * An immutable message. The flag is fixed at construction, so reporting a new dot state takes a
 * new instance.
 */
package com.tuya.smart.personal.ui.base.event;

/**
 * Whether the me tab shows its red dot.
 */
public class TabRedVisibleModel {
    private final boolean visible;

    public TabRedVisibleModel(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
