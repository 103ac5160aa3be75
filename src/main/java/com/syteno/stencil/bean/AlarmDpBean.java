/*
 * A plain holder with no checks. Nothing here keeps rangeKeys and rangeValues the same length, or
 * keeps either index within them; callers own those rules.
 */
package com.syteno.stencil.bean;

import java.util.List;

/**
 * A DP a timer can set: its choices as the device takes them ({@code rangeKeys}) and as the screen
 * shows them ({@code rangeValues}), the index the device holds now ({@code selected}) and the one
 * picked for the timer ({@code realSelected}).
 */
public class AlarmDpBean {

    private String dpId;
    private String dpName;
    /**
     * Kept as plain Objects, so callers must cast each key to the type the DP expects. The key at
     * index i pairs with the text at index i of rangeValues.
     */
    private List<Object> rangeKeys;
    private List<String> rangeValues;
    /**
     * Both indexes default to 0, the first choice, until they are set.
     */
    private int selected;
    private int realSelected;

    public String getDpId() {
        return dpId;
    }

    public void setDpId(String dpId) {
        this.dpId = dpId;
    }

    public String getDpName() {
        return dpName;
    }

    public void setDpName(String dpName) {
        this.dpName = dpName;
    }

    public List<Object> getRangeKeys() {
        return rangeKeys;
    }

    public void setRangeKeys(List<Object> rangeKeys) {
        this.rangeKeys = rangeKeys;
    }

    public List<String> getRangeValues() {
        return rangeValues;
    }

    public void setRangeValues(List<String> rangeValues) {
        this.rangeValues = rangeValues;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public int getRealSelected() {
        return realSelected;
    }

    public void setRealSelected(int realSelected) {
        this.realSelected = realSelected;
    }
}
