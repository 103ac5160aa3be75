/*
 * Mutable cell model for the icon grid; all three fields start as 0, null and false until set, so
 * a cell whose type was never set is neither a title nor an icon.
 */
package com.tuya.device.base.info.bean;

/**
 * One cell of the icon grid: type 1 is a category title (value is its text), type 2 an icon (value
 * is its URL).
 */
public class ChooseIconGridData {
    private int type;
    private String value;
    private boolean selected;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
