/*
 * Date helpers for a camera panel. The static methods convert between "yyyyMMdd" day strings, Date
 * objects and epoch times: they pick fields out of those strings, find day boundaries, format
 * clock times and step one day back or forward through CameraUtils. An instance holds a Calendar
 * that starts at the current date for a given time zone, plus a fixed snapshot of that date.
 * nextMonth, preMonth and set move the Calendar, and the getCurrent* getters read it. reset
 * returns it to the snapshot, and getGapCount borrows it and then restores the date it had.
 */
package com.tuya.smart.camera.panelimpl.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

@Deprecated
public class CalendarUtils {
    private static final int DAY_SPLIT_NUM = 2;
    private static final int DAY_INDEX = 2;
    private static final int STR_YEAR_END = 4;
    private static final int HOUR_IN_DAY = 24;
    private static final int TIME_RATIO = 60;
    private static final int MILLIS_IN_SECOND = 1000;
    private static final int DATE_LENGTH = 3;
    private static final String COMMON_TIME = "HH:mm";
    /**
     * Today's date as taken in the constructor, with a 1-based month; these values never change
     * afterwards, so reset can always return to them.
     */
    private int theDay, theMonth, theYear;
    /**
     * The month being viewed or navigated; unlike the fields above, it is changed by nextMonth,
     * preMonth, set and reset.
     */
    private Calendar calendar;

    public CalendarUtils() {
        this(TimeZone.getDefault());
    }

    public CalendarUtils(TimeZone timeZone) {
        calendar = Calendar.getInstance(timeZone);
        theDay = calendar.get(Calendar.DAY_OF_MONTH);
        theMonth = calendar.get(Calendar.MONTH) + 1;
        theYear = calendar.get(Calendar.YEAR);
    }

    /**
     * The day is the last two characters of the string; in an 8-character "yyyyMMdd" value those
     * are characters 6 and 7.
     */
    public static int getDay(String dayString) {
        String day = dayString.substring(dayString.length() - DAY_SPLIT_NUM);
        return Integer.parseInt(day);
    }

    public static int getMonth(String dayString) {
        // For a length of 8 this is substring(4, 6), the two month digits, so "03" parses to 3.
        String month = dayString.substring(dayString.length() - STR_YEAR_END, dayString.length() - 2);
        return Integer.parseInt(month);
    }

    public static int getYear(String dayString) {
        // Everything before the last four characters is the year, so a year longer or shorter than
        // four digits still parses.
        String year = dayString.substring(0, dayString.length() - STR_YEAR_END);
        return Integer.parseInt(year);
    }

    public static String getCurrentDayString() {
        return CameraUtils.getNow("yyyyMMdd");
    }

    public static String getCurrentDayString(TimeZone timeZone) {
        return CameraUtils.format(new Date(), "yyyyMMdd", timeZone);
    }

    public static long getCurrentDayTime(String dayStr, String format) {
        Date currentDate = CameraUtils.parse(dayStr, format);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        return calendar.getTimeInMillis();
    }

    /**
     * Both ends are inclusive, so a time equal to beginTime or to endTime counts as inside.
     */
    public static boolean isCurrentTimeArea(long nowTime, long beginTime, long endTime) {

        return nowTime >= beginTime && nowTime <= endTime;
    }

    /**
     * Uses the default time zone, so the same instant can give a different hour on a device set to
     * another zone.
     */
    public static int getHour(long currentTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(currentTime));
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public static synchronized String getHourMinute(long timeStamp) {
        SimpleDateFormat format = new SimpleDateFormat(COMMON_TIME);
        return format.format(timeStamp);
    }

    public static synchronized String getHourMinuteSeconds(int timeStamp) {
        // The cast to long comes before the multiply; 3,000,000 seconds times 1000 is
        // 3,000,000,000, which would overflow an int.
        return CameraUtils.timeFormat((long) timeStamp * (long) MILLIS_IN_SECOND);
    }

    public static long getTodayStart(long currentTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(currentTime));
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // Hour, minute and second are set to zero in the default zone; the millisecond field keeps
        // its value from currentTime.
        return calendar.getTimeInMillis();
    }

    public static int getTodayStart(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // Seconds since the epoch, narrowed to int.
        return (int) (calendar.getTimeInMillis() / MILLIS_IN_SECOND);
    }

    public static long getTodayEnd(long currentTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(currentTime));
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // Adding one day gives the start of the following day, so the value is an exclusive upper
        // bound in milliseconds.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis();
    }

    public static int getTodayEnd(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        // One second before the next day's start, which is the last second of the given day, in
        // seconds.
        return (int) (calendar.getTimeInMillis() / MILLIS_IN_SECOND) - 1;
    }

    public void reset() {
        // Only year, month and day are restored; the time-of-day fields keep whatever they held.
        calendar.set(theYear, theMonth - 1, theDay);
        printCalendar();
    }

    public int getToday() {
        return theDay;
    }

    public int getTomonth() {
        return theMonth;
    }

    public int getToyear() {
        return theYear;
    }

    public int getCurrentYear() {
        return calendar.get(Calendar.YEAR);
    }

    public int getCurrentMonth() {
        return calendar.get(Calendar.MONTH) + 1;
    }

    public int getCurrentDate() {
        return calendar.get(Calendar.DAY_OF_MONTH);
    }

    public int getCurrentMaxNumOfMonth() {
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * @return 0:sunday 6:saturday
     */
    public int getCurrentFirstWeekdayOfMoth() {
        // Sets the day to 1 to read its weekday and then puts the original day back, so the viewed
        // month and day are unchanged afterwards. DAY_OF_WEEK runs from 1 to 7, so subtracting 1
        // gives 0 to 6.
        int today = getCurrentDate();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        int weekday = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        calendar.set(Calendar.DAY_OF_MONTH, today);
        return weekday;
    }

    public static long getCurrentTimeMillSeconds() {
        return Calendar.getInstance().getTimeInMillis();
    }

    public void nextMonth() {
        calendar.add(Calendar.MONTH, 1);
    }

    public void preMonth() {
        calendar.add(Calendar.MONTH, -1);
    }

    public void printCalendar() {
    }

    /**
     * Days from the second date to the first; months are zero-based.
     */
    public int getGapCount(int yearo, int montho, int dayo, int yeart, int montht, int dayt) {
        // Saves the viewed date, because both set calls below overwrite the shared calendar.
        int oldYear = getCurrentYear();
        int oldMonth = getCurrentMonth();
        int oldDay = getCurrentDate();
        calendar.set(yearo, montho, dayo, 0, 0, 0);
        long time1 = calendar.getTime().getTime();
        calendar.set(yeart, montht, dayt, 0, 0, 0);
        long time2 = calendar.getTime().getTime();
        // getCurrentMonth is 1-based, so 1 is taken off before going back into Calendar. Only the
        // date is restored, so hour, minute and second stay at the zeros set above.
        calendar.set(oldYear, oldMonth - 1, oldDay);
        // Rounding to the nearest whole day absorbs an hour gained or lost to a clock change, so
        // the gap matches the calendar day count.
        return (int) Math.round((time1 - time2) / (double) (MILLIS_IN_SECOND * TIME_RATIO * TIME_RATIO * HOUR_IN_DAY));
    }

    public static String preDay(String currentDay) {
        Date currentDate = CameraUtils.parse(currentDay, "yyyyMMdd");
        // Returns null when the string does not parse.
        if (currentDate == null) return null;
        Date newDate = CameraUtils.addDay(currentDate, -1);
        return CameraUtils.format(newDate, "yyyyMMdd");
    }

    public static String nextDay(String currentDay) {
        Date beforeDate = CameraUtils.parse(currentDay, "yyyyMMdd");
        Date newDate = CameraUtils.addDay(beforeDate, 1);
        Date nowDate = Calendar.getInstance().getTime();
        // Returns the following day only when CameraUtils.compareDaies accepts the pair (now, next
        // day); otherwise it returns null.
        if (newDate != null && compareDayToDay(nowDate, newDate)) {
            return CameraUtils.format(newDate, "yyyyMMdd");
        }
        return null;
    }

    public static boolean compareDayToDay(Date startDay, Date endDay) {
        return CameraUtils.compareDaies(startDay, endDay);
    }

    public static int[] getCurrentDateArray(String currentDay) {
        Date currentDate = CameraUtils.parse(currentDay, "yyyyMMdd");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        // Holds year, 1-based month and day, in that order.
        int[] curdate = new int[DATE_LENGTH];
        curdate[0] = calendar.get(Calendar.YEAR);
        curdate[1] = calendar.get(Calendar.MONTH) + 1;
        curdate[DAY_INDEX] = calendar.get(Calendar.DAY_OF_MONTH);
        return curdate;
    }

    public static String parseDay(String source) {
        Date date = CameraUtils.parse(source, "yyyyMMdd");
        if (date == null) {
            // A string that does not parse gives an empty result, never null.
            return "";
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(date);
    }

    public void set(int year, int month, int day) {
        // The month is zero-based, as Calendar expects, unlike the 1-based values the getters
        // return.
        calendar.set(year, month, day);
    }
}
