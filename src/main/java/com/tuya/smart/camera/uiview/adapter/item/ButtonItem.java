/*
 * Adds only a bold flag, which makes the adapter draw the title in bold; updateValues accepts
 * nothing.
 */
package com.tuya.smart.camera.uiview.adapter.item;

/**
 * A full-width button row (restart, remove, format).
 */
public class ButtonItem extends NormaItem {
    private boolean bold;

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    @Override
    public boolean updateValues(Object[] value) {
        return false;
    }
}
