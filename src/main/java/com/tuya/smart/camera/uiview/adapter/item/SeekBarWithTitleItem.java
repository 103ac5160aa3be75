/*
 * Holds the slider's state for the adapter. The adapter maps progress to slider positions through
 * min and step, and writes the user's choice back through setProgress. Without values, progress is
 * a plain number between min and max; with values, it is the index of the text to show.
 */
package com.tuya.smart.camera.uiview.adapter.item;

import java.util.List;

/**
 * A slider row: progress between min and max in steps, shown with a unit, or, when values are
 * set, progress is an index into those values.
 */
public class SeekBarWithTitleItem extends NormaItem {
    private int progress;
    /**
     * Defaults give 0 to 100 in steps of 1, with no unit.
     */
    private int max = 100;
    private int min;
    private int step = 1;
    private String unit = "";
    private List<String> values;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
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

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public List<String> getValues() {
        return values;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }

    /**
     * The text shown for the current progress: the value at that index, or the number and unit.
     */
    public String getShowText() {
        // An index outside the list falls back to the number; e.g. progress 5 with three values
        // shows 5 and the unit.
        if (values != null && progress >= 0 && progress < values.size()) {
            return values.get(progress);
        }
        // A null unit adds nothing; progress 30 with unit % reads 30%.
        return progress + (unit == null ? "" : unit);
    }

    @Override
    public boolean updateValues(Object[] value) {
        if (value != null && value.length > 0 && value[0] instanceof Integer) {
            // Takes only an Integer first value, as the new progress; no check against min or max
            // is made here.
            progress = (Integer) value[0];
            return true;
        }
        return false;
    }
}
