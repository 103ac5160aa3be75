package com.tuya.smart.commonbiz.bean;

/**
 * One data point of a device or group, read with its schema: its id, its type (bool, enum,
 * value or string), its display name and its current value.
 */
public interface IDpParseBean {
    String getDpId();

    String getType();

    String getName();

    Object getCurDpValue();
}
