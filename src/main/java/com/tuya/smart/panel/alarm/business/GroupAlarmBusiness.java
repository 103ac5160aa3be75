/*
 * Sends the three cloud requests for device-group timers: listing, creating and updating. Each
 * builds ApiParams for a session-bound call with the group id as bizId and type device_group. It
 * then hands them to the Business base class, which passes the parsed reply to the listener
 * asynchronously. Create and update put the timer's data points into an instruct JSON string keyed
 * by the group id.
 */
package com.tuya.smart.panel.alarm.business;

import android.text.TextUtils;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.utils.TimeZoneUtils;

import java.util.ArrayList;

/**
 * 描述: 组定时器
 **/
public class GroupAlarmBusiness extends Business {

    // 获取组定时器列表
    private static final String TUYA_GW_ALARM_TIMER_GET_LIST = "s.m.linkage.timer.get.v2";
    // 新建定时器
    private static final String TUYA_GW_ALARM_TIMER_ADD = "s.m.linkage.timer.add.v2";
    // 修改定时器
    private static final String TUYA_GW_ALARM_TIMER_UPDATE = "s.m.linkage.timer.update.v2";

    /**
     * 获取组定时器列表
     *
     * @param bizId
     * @param listResultListener
     */
    public void getGroupAlarmTimerList(long bizId, Business.ResultListener<ArrayList<AlarmTimerBean>> listResultListener) {
        // Version 1.0 of the list endpoint; the reply is parsed as an array of AlarmTimerBean.
        ApiParams apiParams = new ApiParams(TUYA_GW_ALARM_TIMER_GET_LIST, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("bizId", bizId);
        apiParams.putPostData("type", "device_group");
        asyncArrayList(apiParams, AlarmTimerBean.class, listResultListener);
    }

    /**
     * 新增组定时器定时器
     *
     * @param bizId
     * @param alarmTimerBean
     * @param listener
     */
    public void addAlarmTimer(long bizId, AlarmTimerBean alarmTimerBean, Business.ResultListener<Integer> listener) {
        ApiParams apiParams = new ApiParams(TUYA_GW_ALARM_TIMER_ADD, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("bizId", bizId);
        apiParams.putPostData("type", "device_group");
        // The time zone comes from the logged-in user's timezone id, converted by TimeZoneUtils;
        // an empty id falls back to TyCommonUtil.getTimeZone().
        String timezoneId = TuyaHomeSdk.getUserInstance().getUser().getTimezoneId();
        if (TextUtils.isEmpty(timezoneId)) {
            apiParams.putPostData("timeZone", TyCommonUtil.getTimeZone());
        } else {
            apiParams.putPostData("timeZone", TimeZoneUtils.getTimezoneGCMById(timezoneId));
        }
        apiParams.putPostData("time", alarmTimerBean.getTime());
        apiParams.putPostData("loops", alarmTimerBean.getLoops());
        apiParams.putPostData("status", alarmTimerBean.getStatus());
        // The instruct is built by string concatenation, so getValue() must already be JSON text.
        // With bizId 12 and value {"1":true} the result is {"groupId": 12,"dps":{"1":true}}.
        apiParams.putPostData("instruct", "{\"groupId\": " + bizId + ",\"dps\":" + alarmTimerBean.getValue() + "}");
        asyncRequest(apiParams, Integer.class, listener);
    }

    /**
     * 修改组定时器定时器
     *
     * @param bizId
     * @param alarmTimerBean
     * @param listener
     */
    public void updateAlarmTimer(long bizId, AlarmTimerBean alarmTimerBean, Business.ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(TUYA_GW_ALARM_TIMER_UPDATE, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("bizId", bizId);
        apiParams.putPostData("type", "device_group");
        // Updates name the timer by its id and, unlike creation, always send the zone from
        // TyCommonUtil.getTimeZone() without checking the user's timezone id.
        apiParams.putPostData("id", alarmTimerBean.getId());
        apiParams.putPostData("timeZone", TyCommonUtil.getTimeZone());
        apiParams.putPostData("time", alarmTimerBean.getTime());
        apiParams.putPostData("loops", alarmTimerBean.getLoops());
        apiParams.putPostData("status", alarmTimerBean.getStatus());
        apiParams.putPostData("instruct", "{\"groupId\": " + bizId + ",\"dps\":" + alarmTimerBean.getValue() + "}");
        asyncRequest(apiParams, Boolean.class, listener);
    }
}
