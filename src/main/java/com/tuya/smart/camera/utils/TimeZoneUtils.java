/*
 * Picks the time zone that camera times are shown in, and formats times and offsets with it.
 * getTimeZone is the single place that decides, and timeMDHMSFormat hands its result to DateUtils,
 * so every formatted time follows the same device-or-phone choice.
 */
package com.tuya.smart.camera.utils;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.TimeZone;

/** The time zone the camera screens show times in: the device's when chosen and known, else the phone's. */
public class TimeZoneUtils {
    public static TimeZone getTimeZone(Context context, String devId) {
        if (SharedPreferencesUtil.isUseDevTimeZone() && devId != null) {
            DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            // A device missing from the SDK's cache, or one with an empty zone id, falls through
            // to the phone's zone.
            if (bean != null && !TextUtils.isEmpty(bean.getTimezoneId())) {
                return TimeZone.getTimeZone(bean.getTimezoneId());
            }
        }
        return TimeZone.getDefault();
    }

    /** "+08:00" form of a zone id's offset. */
    public static String getTimezoneGCMById(String id) {
        // Only the raw offset is used, so daylight saving is left out. For example, 19800000 ms is
        // 330 minutes, which gives +05:30, and -12600000 ms is -210 minutes, which gives -03:30.
        // An unknown id gives GMT, so +00:00.
        int minutes = TimeZone.getTimeZone(id).getRawOffset() / 60000;
        return String.format(java.util.Locale.US, "%s%02d:%02d", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60);
    }

    public static String timeMDHMSFormat(long millis, boolean is24Hour, Context context, String devId) {
        return DateUtils.parseDateToString(millis, is24Hour ? "MM-dd HH:mm:ss" : "MM-dd hh:mm:ss a", getTimeZone(context, devId));
    }
}
