/*
 * Carries only a height, 12 by default, which the adapter multiplies by screen density. It has no
 * id and takes no values.
 */
package com.tuya.smart.camera.uiview.adapter.item;

/**
 * An empty gap between groups of rows, of the given height in dp.
 */
public class SpaceItem implements IDisplayableItem<Object> {
    private int height = 12;

    public SpaceItem() {
    }

    public SpaceItem(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public boolean updateValues(Object[] value) {
        return false;
    }
}
