package com.tuya.smart.camera.uiview.adapter.item;

/**
 * An empty gap between groups of rows, of the given height in dp.
 */
public class SpaceItem implements IDisplayableItem {
    private int height = 12;

    public SpaceItem() {
    }

    public SpaceItem(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
