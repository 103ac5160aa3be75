/*
 * The default getId returns null; NormaItem overrides it with its stored id, while SpaceItem keeps
 * the default.
 */
package com.tuya.smart.camera.uiview.adapter.item;

/**
 * A row of a camera settings list; the id ties the row to the function that built it (none for
 * rows such as spaces), and updateValues takes new values of type T for the row, saying whether
 * it took them.
 */
public interface IDisplayableItem<T> {

    default String getId() {
        return null;
    }

    boolean updateValues(T[] value);
}
