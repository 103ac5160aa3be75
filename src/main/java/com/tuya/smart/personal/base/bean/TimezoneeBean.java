/*
 * A plain holder for one time zone row. It pairs the id that identifies the zone with the text the
 * list shows for it, and both are null until set.
 */
package com.tuya.smart.personal.base.bean;

/**
 * One time zone of the cloud's list: its id and the text shown for it.
 */
public class TimezoneeBean {
    private String timezoneId;
    private String display;

    public String getTimezoneId() {
        return timezoneId;
    }

    public void setTimezoneId(String timezoneId) {
        this.timezoneId = timezoneId;
    }

    public String getDisplay() {
        return display;
    }

    public void setDisplay(String display) {
        this.display = display;
    }
}
