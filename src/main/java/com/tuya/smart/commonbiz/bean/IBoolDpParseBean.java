/*
 * Two getDps forms: one flips a value the caller gives, the inherited one flips the current value.
 */
package com.tuya.smart.commonbiz.bean;

import android.util.Pair;

import java.util.List;

/**
 * A bool data point: its two values with their names, and the dps that flip it.
 */
public interface IBoolDpParseBean extends IDpParseBean {
    /**
     * ClientParseBean's bool lists true as "ON" and false as "OFF".
     */
    List<Pair<Boolean, String>> getBoolDps();

    /** The dps that flip the DP from value: false sends true. */
    String getDps(boolean value);
}
