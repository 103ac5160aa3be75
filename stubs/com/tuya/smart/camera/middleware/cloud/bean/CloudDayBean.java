/* Stand-in for the camera SDK's cloud-storage day: a day with stored video, in a time zone. */
package com.tuya.smart.camera.middleware.cloud.bean;

import java.util.Calendar;
import java.util.TimeZone;

public class CloudDayBean {
    public enum STATUS {
        SELECT, UN_SELECT
    }

    /** The day, "yyyyMMdd". */
    private String uploadDay;
    private String timeZoneId;
    private STATUS status = STATUS.UN_SELECT;

    public String getUploadDay() { return uploadDay; }
    public void setUploadDay(String uploadDay) { this.uploadDay = uploadDay; }
    public String getTimeZoneId() { return timeZoneId; }
    public void setTimeZoneId(String timeZoneId) { this.timeZoneId = timeZoneId; }
    public STATUS getStatus() { return status; }
    public void setStatus(STATUS status) { this.status = status; }

    public String getYear() { return uploadDay.substring(0, 4); }
    public String getMonth() { return uploadDay.substring(4, 6); }
    public String getDay() { return uploadDay.substring(6, 8); }
    public String getYearAndMonth() { return uploadDay.substring(0, 6); }
    /** The day, "yyyyMMdd", as a calendar names a chosen day. */
    public String getYearAndMonthAndDay() { return uploadDay; }

    private Calendar start() {
        Calendar c = Calendar.getInstance(timeZoneId == null ? TimeZone.getDefault() : TimeZone.getTimeZone(timeZoneId));
        c.clear();
        c.set(Integer.parseInt(getYear()), Integer.parseInt(getMonth()) - 1, Integer.parseInt(getDay()));
        return c;
    }

    /** The day's first second (Unix seconds). */
    public long getCurrentStartDayTime() {
        return start().getTimeInMillis() / 1000;
    }

    /** The day's last second (Unix seconds). */
    public long getCurrentDayEndTime() {
        return getCurrentStartDayTime() + 24 * 3600 - 1;
    }
}
