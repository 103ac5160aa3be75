/*
 * Holds one time bar zoom level's settings, filled through setters. It checks nothing, so zero,
 * negative or null values are kept as given.
 */
package com.tuya.smart.camera.uiview.timerrulerview;

/** One zoom level of the time bar: its key and small tick steps, label pattern and bar length. */
public class TimebarTickCriterion {
    private int viewLength;
    /**
     * Seconds between two key ticks; minTickInSecond gives the same for the small ticks.
     */
    private int keyTickInSecond;
    private int minTickInSecond;
    private String dataPattern;

    public int getViewLength() {
        return viewLength;
    }

    public void setViewLength(int viewLength) {
        this.viewLength = viewLength;
    }

    public int getKeyTickInSecond() {
        return keyTickInSecond;
    }

    public void setKeyTickInSecond(int keyTickInSecond) {
        this.keyTickInSecond = keyTickInSecond;
    }

    public int getMinTickInSecond() {
        return minTickInSecond;
    }

    public void setMinTickInSecond(int minTickInSecond) {
        this.minTickInSecond = minTickInSecond;
    }

    public String getDataPattern() {
        return dataPattern;
    }

    public void setDataPattern(String dataPattern) {
        this.dataPattern = dataPattern;
    }
}
