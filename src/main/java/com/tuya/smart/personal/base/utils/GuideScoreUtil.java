/*
 * Counts app starts on consecutive days and decides when a rating guide may be shown, using one
 * GuideScoreBean stored as JSON under "guide_score_json" in secure preferences. addEnterAppMessage
 * keeps the start count and last start time up to date. checkNeedGuide reads them with the time of
 * the last guide. resetGuideTime stamps that time when a guide has been handled. Each method reads
 * the stored bean, changes it and writes it back, and checkNeedGuide returns false until something
 * has been stored.
 */
package com.tuya.smart.personal.base.utils;

import android.content.Context;
import android.text.format.DateUtils;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.sec.storage.TYSecurityPreferenceGlobalUtil;
import com.tuya.smart.personal.base.bean.GuideScoreBean;
import com.tuya.smart.utils.CommonUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class GuideScoreUtil {
    public static final String TAG = "GuideScoreUtil";

    private GuideScoreUtil() {
    }

    // 1.启动超过3次
    // 2.3个月不重复显示
    private static final int limitDaycount = 90;

    public static boolean checkNeedGuide(Context context) {
        String guideScoreJson = TYSecurityPreferenceGlobalUtil.getString("guide_score_json");
        if (TextUtils.isEmpty(guideScoreJson)) {
            return false;
        }
        GuideScoreBean guideScoreBean = JSONObject.parseObject(guideScoreJson, GuideScoreBean.class);
        L.e(TAG,"GuideScoreBean:"+ guideScoreBean);
        if (guideScoreBean == null) {
            return false;
        }
        long lastScoreTimeMillis = guideScoreBean.getLastGuideScore();

        long currentTimeMillis = System.currentTimeMillis();

        // Both times are turned into seconds and the difference is divided down with integer
        // division, dropping partial days: a gap of 7,775,999 seconds gives 89 days and 7,776,000
        // gives 90.
        int lastScoreTime = (int) (lastScoreTimeMillis / 1000);
        int currentTime = (int) (currentTimeMillis / 1000);
        int day = (currentTime - lastScoreTime) / 3600 / 24;
        String appVersion = CommonUtil.getAppVersionName(context);
        L.d(TAG, "day:" + day + "  appVersion:" + appVersion);
        // With no guide time recorded, any version other than "2.7.1" stores now as the guide time
        // and returns false, which starts the 90-day wait. For "2.7.1" a zero time falls through
        // and qualifies below at once.
        if (lastScoreTimeMillis == 0 && !appVersion.equals("2.7.1")) {
            guideScoreBean.setLastGuideScore(currentTimeMillis);
            TYSecurityPreferenceGlobalUtil.set("guide_score_json", JSONObject.toJSONString(guideScoreBean));
            L.d(TAG, "no 2.7.1  reset time");
            return false;
        }

        if (day >= limitDaycount || lastScoreTimeMillis == 0) {
            L.d(TAG, "3m no show");
            // Also requires a start count of at least 3, which addEnterAppMessage only reaches
            // after starts on three consecutive days.
            return guideScoreBean.getStartCount() >= 3;
        }
        return false;
    }

    /**
     * Start count rules: the first call sets it to 1. A start on the day after the recorded start
     * adds one. A second start on the same day changes nothing. Any longer gap resets it to 1. For
     * example, starts on Mon, Tue and Wed give 3, while starts on Mon and Wed give 1.
     */
    public static void addEnterAppMessage() {
        L.d(TAG, "addEnterAppMessage");
        String guideScoreJson = TYSecurityPreferenceGlobalUtil.getString("guide_score_json");
        GuideScoreBean guideScoreBean = null;
        if (TextUtils.isEmpty(guideScoreJson)) {
            guideScoreBean = new GuideScoreBean();
        } else {
            guideScoreBean = JSONObject.parseObject(guideScoreJson, GuideScoreBean.class);
        }

        // Parsing can still yield null, so a fresh bean is used then as well.
        if (guideScoreBean == null) {
            guideScoreBean = new GuideScoreBean();
        }
        long currentTimeMillis = System.currentTimeMillis();
        if (guideScoreBean.getStartCount() == 0) {
            L.d(TAG, "guideScoreBean count 0");
            guideScoreBean.setStartCount(1);
            guideScoreBean.setLastStartTime(currentTimeMillis);
        } else {
            if (isYesterday(guideScoreBean.getLastStartTime())) {
                int startCount = guideScoreBean.getStartCount();
                L.d(TAG, "guideScoreBean isYesterday " + startCount);
                startCount++;
                guideScoreBean.setStartCount(startCount);
                guideScoreBean.setLastStartTime(currentTimeMillis);
            } else if (isToday(guideScoreBean.getLastStartTime())) {
                // Neither field changes here, so lastStartTime remains the earlier start of today
                // and the next day still counts as consecutive.
                L.d(TAG,"guideScoreBean isToday ");
            } else {
                L.d(TAG,"guideScoreBean startTime Reset ");
                guideScoreBean.setStartCount(1);
                guideScoreBean.setLastStartTime(currentTimeMillis);
            }
        }

        // Written back even on a same-day start, when nothing changed.
        TYSecurityPreferenceGlobalUtil.set("guide_score_json", JSONObject.toJSONString(guideScoreBean));
    }

    /**
     * Marks the guide as just handled, so checkNeedGuide waits another limitDaycount days. It does
     * nothing when no bean has been stored yet.
     */
    public static void resetGuideTime() {
        String guideScoreJson = TYSecurityPreferenceGlobalUtil.getString("guide_score_json");
        if (TextUtils.isEmpty(guideScoreJson)) {
            return;
        }
        GuideScoreBean guideScoreBean = JSONObject.parseObject(guideScoreJson, GuideScoreBean.class);
        guideScoreBean.setLastGuideScore(System.currentTimeMillis());
        TYSecurityPreferenceGlobalUtil.set("guide_score_json", JSONObject.toJSONString(guideScoreBean));
    }

    /**
     * 是否是昨天
     *
     * @param date
     * @return
     */
    private static boolean isYesterday(long date) {
        boolean b = false;
        Date today = null;
        try {
            SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd");
            String dateString = d.format(new Date());
            // Formatting to "yyyy-MM-dd" and parsing back gives local midnight of today. Yesterday
            // is the open interval from one day (86,400,000 ms) before that midnight up to it,
            // with both ends excluded. On a ParseException the result stays false.
            today = d.parse(dateString);
            b = date < today.getTime() && date > today.getTime() - DateUtils.DAY_IN_MILLIS;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * 是否是今天
     *
     * @param date
     * @return
     */
    private static boolean isToday(long date) {
        boolean b = false;
        Date today = null;
        try {
            SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd");
            String dateString = d.format(new Date());
            today = d.parse(dateString);
            // Today is the open interval from local midnight to the next midnight. A timestamp
            // exactly at today's midnight matches neither this nor isYesterday, so
            // addEnterAppMessage resets the count in that case.
            b = date > today.getTime() && date < today.getTime() + DateUtils.DAY_IN_MILLIS;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return b;
    }
}
