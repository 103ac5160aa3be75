/*
 * Converts times for scene and timer display. It turns seconds into hour-minute-second arrays and
 * back, converts 12-hour strings to 24-hour strings and back, decides whether an end time falls on
 * the next day, and formats time zone offsets as GMT labels. The day check and the 24-to-12
 * conversions compare zero-padded "HH:mm" strings lexicographically, so input must use that form.
 */
package com.tuya.smart.uispecs.component.util;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.uispecs.R;

import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class TimeTransferUtils {

    /**
     * S to Hms
     */
    public static int[] sToHms(int second) {
        // Hours are not wrapped at 24: 3725 gives 1, 2, 5 and 90000 gives 25, 0, 0.
        int h= second/3600;
                int m = second/60%60;
                int s= second%60;
        int[] hms = {h, m, s};
        return hms;

    }

    public static int hmsToS(int[] hms) {
        return hms[0]*60*60 +hms[1]*60 + hms[2];
    }


    /**
     * An end earlier than the start in string order means the next day; for example, start "23:00"
     * and end "06:30". Equal times count as today.
     */
    public static String judgeDay(Context mContext,String startTime, String endTime) {
        //startTime endTime 格式 20:42
        int r = endTime.compareTo(startTime);//endTime ~ startTime
        if (r < 0){
            return mContext.getResources().getString(R.string.scene_next_day);//第二天
        }else {
            return mContext.getResources().getString(R.string.scene_today);//今天
        }
    }

    public static String judgeDay(Context context, boolean isTimeMode12Hour, int startTimeMode, int endTimeMode, String startTime, String endTime) {
        if (isTimeMode12Hour){
            String startTime24 = twelevTo24(startTimeMode, startTime);
            String endTime24 = twelevTo24(endTimeMode, endTime);
            return judgeDay(context,startTime24, endTime24);
        }else {
            return judgeDay(context,startTime, endTime);
        }
    }


    /**
     * 12小时制转24小时
     *
     * @param timeMode
     */
    public static String twelevTo24(int timeMode, String originTime) {
        // timeMode 0 adds no hours and 1 adds 12, after hour 12 has been reset to 0. So "12:30"
        // gives "00:30" with mode 0 and "12:30" with mode 1, and "3:05" with mode 1 gives "15:05".
        // Empty input gives "00:00", and a missing minute part becomes "00".
        if (!TextUtils.isEmpty(originTime)) {
            String[] time = originTime.split(":");
            int h = Integer.parseInt(time[0]);
            if (timeMode == 0 || timeMode == 1) {//12小时制的24小时处理
                if (TextUtils.equals(time[0], "12")) {
                    h = 0;
                }
            }
            String minute = "00";
            if (time.length == 2) {
                minute = time[1];
            }
            String hour = String.format(Locale.US, "%02d", h + 12 * timeMode);
            originTime = hour + ":" + minute;
            return originTime;
        }
        return "00:00";
    }

    public static String  twentyfourTo12OnlyTime(String time){
        String[] split = time.split(":");
        String hourstr = split[0];
        // "12:60" sorts after every padded time from "00:00" to "12:59". For example, "00:15"
        // gives "12:15", "09:05" gives "9:05" and "13:45" gives "1:45".
        if (time.compareTo("12:60") < 0) {//24小时制下， 00 00 ~ 12 00 属于上午
            if (TextUtils.equals(time,"00:00")){
                time = "12:00";
            }else {
                time = (Integer.valueOf(split[0]) == 0 ? 12 : Integer.valueOf(split[0])) + ":" + split[1];
            }
        }else {
            if (TextUtils.equals(time,"24:00")){
                time = "12:00";
            }else {
                time =(Integer.valueOf(hourstr)-12) + ":" + split[1];
            }
        }
       return time;
    }

    public static String  twentyfourTo12(String time){
        String[] split = time.split(":");
        String hourstr = split[0];
        if (time.compareTo("12:60") < 0) {//24小时制下， 00 00 ~ 11 59 属于上午，12 xx 属于下午
            if (TextUtils.equals(time,"00:00")){
                time = MicroContext.getApplication().getString(R.string.timer_am) +" "+ "12:00";
            }else {
                // Unlike twentyfourTo12OnlyTime, a morning hour keeps its padding: "09:05" gives
                // the am label plus "09:05". Hour "12:xx" takes the pm label.
                time = MicroContext.getApplication().getString(TextUtils.equals(hourstr,"12") ? R.string.timer_pm : R.string.timer_am) +" "+ (Integer.valueOf(hourstr) == 0 ? "12:" + split[1] : time);
            }
        }else {
            if (TextUtils.equals(time,"24:00")){
                time = MicroContext.getApplication().getString(R.string.timer_pm)+" "+ "12:00";
            }else {
                time = MicroContext.getApplication().getString(R.string.timer_pm) +" "+ (Integer.valueOf(hourstr)-12) + ":" + split[1];
            }
        }
        return time;
    }

    public static String displayTimeZone(String timeZoneId) {
        TimeZone tz = TimeZone.getTimeZone(timeZoneId);
        // Uses the raw offset, so daylight saving time is not included. toHours truncates toward
        // zero and the minute remainder is made positive. For example, -4:30 gives hours -4 and
        // minutes 30, and %03d prints "-04", so the result is "(GMT-04:30)".
        long hours = TimeUnit.MILLISECONDS.toHours(tz.getRawOffset());
        long minutes = TimeUnit.MILLISECONDS.toMinutes(tz.getRawOffset()) - TimeUnit.HOURS.toMinutes(hours);
        // avoid -4:-30 issue
        minutes = Math.abs(minutes);
        String result = "";
        if (hours >= 0) {
            result = String.format("(GMT+%02d:%02d)", hours, minutes);
        } else {
            result = String.format("(GMT%03d:%02d)", hours, minutes);
        }
        return result;
    }

}
