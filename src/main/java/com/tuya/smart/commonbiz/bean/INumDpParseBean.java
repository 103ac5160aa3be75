/*
 * All numbers are ints; in ClientParseBean a missing step reads as 1 and a missing showType as
 * empty text.
 */
package com.tuya.smart.commonbiz.bean;

/**
 * A value data point: its range, step, scale and unit, how it shows, and the dps that set it.
 */
public interface INumDpParseBean extends IDpParseBean {
    int getMax();

    int getMin();

    int getStep();

    int getScale();

    String getUnit();

    String getShowType();

    String getDps(int value);
}
