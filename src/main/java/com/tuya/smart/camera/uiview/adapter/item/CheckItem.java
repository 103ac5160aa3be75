/*
 * Holds the checked state, the subtitle and a not-synchronized flag. The adapter ticks the box
 * from checked and shows subTitle under the title. A tap only asks the listener for the opposite
 * state.
 */
package com.tuya.smart.camera.uiview.adapter.item;

/**
 * One choice of a single-choice list, with an optional line under its title; the chosen one
 * is ticked.
 */
public class CheckItem extends NormaItem {
    private boolean checked;
    private String subTitle;
    private boolean notSynchronized;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public boolean isNotSynchronized() {
        return notSynchronized;
    }

    public void setNotSynchronized(boolean notSynchronized) {
        this.notSynchronized = notSynchronized;
    }

    @Override
    public boolean updateValues(Object[] value) {
        // Only a Boolean first value replaces checked; e.g. an array holding a String returns
        // false and changes nothing.
        if (value != null && value.length > 0 && value[0] instanceof Boolean) {
            checked = (Boolean) value[0];
            return true;
        }
        return false;
    }
}
