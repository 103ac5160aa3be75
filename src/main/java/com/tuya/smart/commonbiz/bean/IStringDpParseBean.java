/*
 * getDps takes the whole new text of the data point.
 */
package com.tuya.smart.commonbiz.bean;

/**
 * A string data point and the dps that set it.
 */
public interface IStringDpParseBean extends IDpParseBean {
    String getDps(String value);
}
