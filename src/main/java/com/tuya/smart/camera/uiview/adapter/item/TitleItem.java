/*
 * The adapter shows only its title, on a transparent background, and it takes no values.
 */
package com.tuya.smart.camera.uiview.adapter.item;

/**
 * A section title above a group of rows.
 */
public class TitleItem extends NormaItem {
    @Override
    public boolean updateValues(Object[] value) {
        return false;
    }
}
