/*
 * Lets a panel presenter open the DP and Bluetooth timer screens with a filter flag.
 */
package com.tuya.smart.rnplugin.tyrctpanelmanager;

/**
 * A panel presenter that opens the timer screens with the panel's DP filter choice.
 */
public interface IGotoAlarm {
    /**
     * filterDp receives the script's enableFilter value.
     */
    void gotoDpAlarmActivityWithFilter(String dpCode, String taskName, int repeatMode, boolean filterDp, int color);

    void gotoBleAlarmActivityWithFilter(String dpCode, String taskName, int repeatMode, boolean filterDp, int color);
}
