/*
 * Holds one playback day as three string parts plus a mutable selection state, and turns those
 * parts into zero-padded text for the calendar and for the list row. The parts are final after
 * construction; only the status changes as rows are picked. Both formatters parse the parts on
 * every call rather than storing numbers.
 */
package com.tuya.smart.ipc.panel.api.playback.bean;

import java.util.Locale;

/**
 * One day that has playback, as a row of the day list; the row shows it selected or not.
 */
public class PlayBackDateBean {

    public enum STATUS {
        SELECT,
        UN_SELECT
    }

    private final String year;
    private final String month;
    private final String day;
    /**
     * Every new day starts unselected until setStatus marks it.
     */
    private STATUS status = STATUS.UN_SELECT;

    public PlayBackDateBean(String year, String month, String day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public String getYear() {
        return year;
    }

    public String getMonth() {
        return month;
    }

    public String getDay() {
        return day;
    }

    public STATUS getStatus() {
        return status;
    }

    public void setStatus(STATUS status) {
        this.status = status;
    }

    /**
     * The day as yyyy-MM-dd, the form the calendar gives for the chosen day.
     */
    public String getYMDString() {
        // Pads year, month and day to 4, 2 and 2 digits; a part that is not an integer makes
        // parseInt throw NumberFormatException.
        return String.format(Locale.US, "%04d-%02d-%02d",
                Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day));
    }

    /**
     * The row's text, MM/dd.
     */
    public String getMonthAndDay() {
        // Month "3" and day "7" give "03/07"; the year is not parsed here.
        return String.format(Locale.US, "%02d/%02d", Integer.parseInt(month), Integer.parseInt(day));
    }
}
