/*
 * Display names line up by index with the range values; getDps takes one of those values.
 */
package com.tuya.smart.commonbiz.bean;

import java.util.ArrayList;

/**
 * An enum data point: its values, their display names, and the dps that set one.
 */
public interface IEnumDpParseBean extends IDpParseBean {
    ArrayList<Object> getRangList();

    ArrayList<String> getDisplayNameList();

    String getDps(Object value);
}
