/*
 * Holds a percent for the adapter's progress bar and a text shown as the row's value. Both change
 * only through setters, since updateValues accepts nothing.
 */
package com.tuya.smart.camera.uiview.adapter.item;

/**
 * A progress bar row with a line of text (the storage card's used and free space).
 */
public class ProgressItem extends NormaItem {
    private int percent;
    private String text;

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public boolean updateValues(Object[] value) {
        return false;
    }
}
