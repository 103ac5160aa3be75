/*
 * Every parse bean type extends this; its getDps returns JSON text mapping the dp id to a value.
 */
package com.tuya.smart.commonbiz.bean;

/**
 * One data point of a device or group, read with its schema: its id, its type (bool, enum,
 * value or string), its display name and its current value.
 */
public interface IDpParseBean {
    String getDpId();

    /**
     * In ClientParseBean this is "bool", "enum", "value" or "string"; the colour bean reports
     * "string".
     */
    String getType();

    String getName();

    Object getCurDpValue();

    /** The DP as its device reported it anew. */
    void updateCurDpValue(Object value);

    /** The dps to send for a tap on the DP: a bool flips, others send their current value. */
    String getDps();
}
