/*
 * Describes a slider page as plain fields, except that setCurrent also copies the value into first
 * while the inherited getCurrentObject() returns null. first has no setter and changes only
 * through setCurrent.
 */
package com.tuya.smart.uispecs.component.dialog.bean;

/**
 * A slider page: range, step, scale (decimal places), units, progress type, icon and the value shown first.
 */
public class ContentTypeSeekBarBean extends AbsContentTypeViewBean {
    private int current;
    private int max;
    private int min;
    private int step;
    private int scale;
    private String unit;
    private String targetUnit;
    private int type;
    /**
     * An array of resource ids, kept as the reference passed in.
     */
    private int[] iconResourceId;
    private int first;

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
        // Example: with no current object, setCurrent(30) makes first 30; after the object is set,
        // setCurrent(45) changes current only, and first stays 30.
        if (getCurrentObject() == null) {
            this.first = current;
        }
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getTargetUnit() {
        return targetUnit;
    }

    public void setTargetUnit(String targetUnit) {
        this.targetUnit = targetUnit;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int[] getIconResourceId() {
        return iconResourceId;
    }

    public void setIconResourceId(int[] iconResourceId) {
        this.iconResourceId = iconResourceId;
    }

    public int getFirst() {
        return first;
    }
}
