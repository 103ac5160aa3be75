package com.tuya.smart.commonbiz.bean;

/**
 * A light's colour data point, a string of hue, saturation and value in hex.
 */
public interface IStringLightParseBean extends IStringDpParseBean {
    String getStringColorHSV(float[] pointHSV, float[] valueHSV);
}
