/*
 * Wraps the cloud requests for single-device timers: checking push support, creating, updating,
 * deleting, toggling status and listing. Each builds session-bound ApiParams and hands them to the
 * Business base class, which parses the reply into the listener's type asynchronously. Create and
 * update send the gateway id as bizId and the device id on its own, and put the device id and the
 * timer's data points into an instruct JSON string. Deleting and changing status need only the
 * timer's numeric id.
 */
package com.tuya.smart.panel.alarm.business;

import android.text.TextUtils;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.constant.TimerTypeEnum;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;

/**
 * 描述: 获取和设置定时器
 **/
public class OldAlarmBussiness extends Business {

    // 判断定时器是否支持推送
    private static final String TUYA_TIMER_IS_SUPPORT_NOTICE = "tuya.m.timer.support.notice";
    // 添加定时器
    private static final String TUYA_GW_ALARM_TIMER_ADD = "tuya.m.timer.add";
    // 获取定时器列表
    private static final String TUYA_GW_ALARM_TIMER_GET_LIST = "s.m.linkage.timer.get.v2";
    // 更新定时器
    private static final String TUYA_GW_ALARM_TIMER_UPDATE = "tuya.m.timer.update";
    //更新定时器的状态
    private static final String TUYA_GW_ALARM_TIMER_STATUS = "s.m.linkage.timer.status";
    //移除某一条定时器
    private static final String TUYA_GW_ALARM_TIMER_REMOVE = "s.m.linkage.timer.remove";


    /**
     * 根据接口判定是否支持定时器推送
     *
     * @param devId
     * @param timerTypeEnum
     * @param listener
     */
    public void isSupportTimerNotice(String devId, TimerTypeEnum timerTypeEnum, Business.ResultListener<Boolean> listener) {
        // Version 2.0, like create and update, while listing, removing and status changes use 1.0.
        ApiParams apiParams = new ApiParams(TUYA_TIMER_IS_SUPPORT_NOTICE, "2.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("bizId", devId);
        // bizType is 0 for TimerTypeEnum.DEVICE and 1 for every other value, including null.
        apiParams.putPostData("bizType", timerTypeEnum == TimerTypeEnum.DEVICE ? 0 : 1);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    public void addAlarmTimer(String gwId, String devId, AlarmTimerBean alarmTimerBean, Business.ResultListener<Integer> listener) {
        ApiParams apiParams = new ApiParams(TUYA_GW_ALARM_TIMER_ADD, "2.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("bizId", gwId);
        apiParams.putPostData("actionType", "device");
        apiParams.putPostData("bizType", 0);
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("id", alarmTimerBean.getId());
        apiParams.putPostData("isAppPush", alarmTimerBean.isIsAppPush());
        apiParams.putPostData("aliasName", alarmTimerBean.getAliasName());
        apiParams.putPostData("options", "");

        // The zone comes from the device's own timezone id, falling back to the phone's zone id
        // when that is empty, and is converted with getTimezoneGCMById. If getDeviceBean returns
        // null, nothing is sent and the listener is never called.
        DeviceBean dev = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (dev != null) {
            String timeZoneId = dev.getTimezoneId();
            if (TextUtils.isEmpty(timeZoneId)) {
                timeZoneId = TyCommonUtil.getTimeZoneId();
            }
            apiParams.putPostData("timeZone", TyCommonUtil.getTimezoneGCMById(timeZoneId));
            apiParams.putPostData("time", alarmTimerBean.getTime());
            apiParams.putPostData("loops", alarmTimerBean.getLoops());
            apiParams.putPostData("status", alarmTimerBean.getStatus());
            // The device id is quoted inside the instruct and the value is inserted as it is, so
            // it must be JSON text. devId abc with value {"1":true} gives {"devId":
            // "abc","dps":{"1":true}}.
            apiParams.putPostData("instruct", "{\"devId\": \"" + devId + "\",\"dps\":" + alarmTimerBean.getValue() + "}");
            asyncRequest(apiParams, Integer.class, listener);
        }

    }

    public void updateAlarmTimer(String gwId, String devId, AlarmTimerBean alarmTimerBean, Business.ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(TUYA_GW_ALARM_TIMER_UPDATE, "2.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("bizId", gwId);
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("actionType", "device");
        apiParams.putPostData("bizType", 0);
        apiParams.putPostData("id", alarmTimerBean.getId());
        // Unlike creation, the update does no device lookup, always sends
        // TyCommonUtil.getTimeZone() and always sends the request.
        apiParams.putPostData("timeZone", TyCommonUtil.getTimeZone());
        apiParams.putPostData("time", alarmTimerBean.getTime());
        apiParams.putPostData("loops", alarmTimerBean.getLoops());
        apiParams.putPostData("status", alarmTimerBean.getStatus());
        apiParams.putPostData("isAppPush", alarmTimerBean.isIsAppPush());
        apiParams.putPostData("aliasName", alarmTimerBean.getAliasName());
        apiParams.putPostData("options", "");
        apiParams.putPostData("instruct", "{\"devId\": \"" + devId + "\",\"dps\":" + alarmTimerBean.getValue() + "}");
        asyncRequest(apiParams, Boolean.class, listener);
    }

    /**
     * Deleting and changing status use version 1.0 of the linkage endpoints and need only the
     * timer id, not a device or gateway id.
     */
    public void removeAlarmTimer(long id, Business.ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(TUYA_GW_ALARM_TIMER_REMOVE, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("id", id);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    public void updateAlarmTimerStatus(long id, int status, Business.ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(TUYA_GW_ALARM_TIMER_STATUS, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("id", id);
        apiParams.putPostData("status", status);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    /**
     * Uses the same list endpoint as GroupAlarmBusiness but with the device id as bizId and type
     * device, so one endpoint serves both kinds of timer.
     */
    public void getAlarmTimerList(String devId, Business.ResultListener<ArrayList<AlarmTimerBean>> listResultListener) {
        ApiParams apiParams = new ApiParams(TUYA_GW_ALARM_TIMER_GET_LIST, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("bizId", devId);
        apiParams.putPostData("type", "device");
        asyncArrayList(apiParams, AlarmTimerBean.class, listResultListener);
    }

}
