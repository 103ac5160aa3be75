/*
 * Carries the values a light page reports back, as a plain holder with no checks: HSV as floats
 * for the point and as ints for the values, plus temperature and brightness. Unlike the page
 * beans, it extends no base class.
 */
package com.tuya.smart.uispecs.component.dialog.bean;

/**
 * The answer of a light page: the colour point and values (HSV), temperature and brightness.
 */
public class ContentTypeLightBackBean {
    /**
     * The array references are kept, not copied, so later changes by the caller show through.
     */
    private float[] pointHSV;
    private int[] valueHSV;
    private int temp;
    private int brightness;

    public float[] getPointHSV() {
        return pointHSV;
    }

    public void setPointHSV(float[] pointHSV) {
        this.pointHSV = pointHSV;
    }

    public int[] getValueHSV() {
        return valueHSV;
    }

    public void setValueHSV(int[] valueHSV) {
        this.valueHSV = valueHSV;
    }

    public int getTemp() {
        return temp;
    }

    public void setTemp(int temp) {
        this.temp = temp;
    }

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }
}
