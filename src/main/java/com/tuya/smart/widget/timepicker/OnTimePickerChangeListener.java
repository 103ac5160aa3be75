/*
 * Both values arrive in one call, so a listener always gets the whole period.
 */
package com.tuya.smart.widget.timepicker;

/**
 * Told the period's start and end ("HH:mm", 24-hour) when a picker moves.
 */
public interface OnTimePickerChangeListener {
    void onChange(String startTime, String endTime);
}
