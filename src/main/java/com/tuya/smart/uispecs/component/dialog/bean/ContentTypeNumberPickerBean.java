/*
 * Describes a number-picker page: min, max, step, unit, scale and wheel wrapping are plain fields,
 * while setCurrent also records the first value. That record is overwritten on every setCurrent as
 * long as the inherited getCurrentObject() returns null, so set the starting value before that
 * object is set.
 */
package com.tuya.smart.uispecs.component.dialog.bean;

/**
 * A number-picker page: range, step and the value shown.
 */
public class ContentTypeNumberPickerBean extends AbsContentTypeViewBean {
    private int min;
    private int max;
    private int step;
    private int current;
    private String unit;
    private int scale;
    private int first;
    private boolean wrapSelectorWheel;

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
        // Example: with no current object, setCurrent(5) then setCurrent(8) leaves first at 8;
        // once the object is non-null, a later setCurrent(9) leaves first at 8.
        if (getCurrentObject() == null) {
            this.first = current;
        }
    }

    /** The value before the user moved the picker (kept while the current object is null). */
    public int getFirst() {
        return first;
    }

    /** Decimal places: the value shown is the raw value divided by 10 to this power. */
    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public boolean isWrapSelectorWheel() {
        return wrapSelectorWheel;
    }

    public void setWrapSelectorWheel(boolean wrapSelectorWheel) {
        this.wrapSelectorWheel = wrapSelectorWheel;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
