package com.tuya.smart.commonbiz.bean;

import android.util.Pair;

import java.util.List;

/**
 * A bool data point: its two values with their names, and the dps that set one.
 */
public interface IBoolDpParseBean extends IDpParseBean {
    List<Pair<Boolean, String>> getBoolDps();

    String getDps(boolean value);
}
