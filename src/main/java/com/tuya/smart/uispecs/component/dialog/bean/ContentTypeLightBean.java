/*
 * Holds the ranges a light page is built from: the current value as floats and the largest and
 * smallest as ints, each an array whose entries are not checked against each other.
 */
package com.tuya.smart.uispecs.component.dialog.bean;

/**
 * A light page: current, largest and smallest values (brightness, colour temperature or hue, saturation and value).
 */
public class ContentTypeLightBean extends AbsContentTypeViewBean {
    /**
     * Float while the limits are int, so the current value can fall between whole steps.
     */
    private float[] colorCurrent;
    private int[] colorMax;
    private int[] colorMin;

    public float[] getColorCurrent() {
        return colorCurrent;
    }

    public void setColorCurrent(float[] colorCurrent) {
        this.colorCurrent = colorCurrent;
    }

    public int[] getColorMax() {
        return colorMax;
    }

    public void setColorMax(int[] colorMax) {
        this.colorMax = colorMax;
    }

    public int[] getColorMin() {
        return colorMin;
    }

    public void setColorMin(int[] colorMin) {
        this.colorMin = colorMin;
    }
}
