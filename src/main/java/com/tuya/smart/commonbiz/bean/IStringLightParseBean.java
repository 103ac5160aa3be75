/*
 * Adds what a colour picker needs: ranges to scale it, the current colour to show and the string
 * to send.
 */
package com.tuya.smart.commonbiz.bean;

/**
 * A light's colour data point, a string of hue, saturation and value in hex: the new form
 * (hhhhssssvvvv, saturation and value 0-1000) or the old one (rrggbbhhhhssvv, 0-255).
 */
public interface IStringLightParseBean extends IStringDpParseBean {
    /** The DP string of the picked colour (point HSV 0-1, value HSV in the DP's ranges). */
    String getStringColorHSV(float[] pointHSV, int[] valueHSV);

    /** Saturation and value maxima. */
    int[] getColorMax();

    /**
     * Zero for both saturation and value, in either form.
     */
    int[] getColorMin();

    /** The current hue, saturation and value in the DP's ranges. */
    float[] getColorCurrent();

    /**
     * True for the new form; it picks the offsets and widths used to read and write the string.
     */
    boolean isNewColorData();
}
