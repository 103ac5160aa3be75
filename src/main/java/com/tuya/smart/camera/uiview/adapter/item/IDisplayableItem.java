package com.tuya.smart.camera.uiview.adapter.item;

/**
 * A row of a camera settings list; the id ties the row to the function that built it (none for
 * rows such as spaces).
 */
public interface IDisplayableItem {

    default String getId() {
        return null;
    }
}
