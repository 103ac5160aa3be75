/*
 * Keeps a running count of seconds, advanced one at a time with addSecond and cleared with reset;
 * getTime turns the count into a clock string on demand.
 */
package com.syteno.stencil.utils;

import java.util.Locale;

/**
 * Counts elapsed seconds and shows them as mm:ss, or hh:mm:ss from an hour on.
 */
public class TimerFormatCounter {

    private int seconds;

    public void addSecond() {
        seconds++;
    }

    public void reset() {
        seconds = 0;
    }

    public String getTime() {
        // Example: 3725 seconds gives hour 1, minute 2, second 5, so "01:02:05"; 59 seconds gives
        // hour 0 and so "00:59".
        int hour = seconds / 3600;
        int minute = seconds % 3600 / 60;
        int second = seconds % 60;
        return hour > 0 ? String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second)
                : String.format(Locale.US, "%02d:%02d", minute, second);
    }
}
