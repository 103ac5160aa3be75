package com.tuya.smart.panel.alarm.service;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.panel.alarm.model.BleAlarmModel;
import com.tuya.smart.panel.alarm.model.BleAlarmSettingModel;
import com.syteno.stencil.bean.AlarmTimerWrapperBean;

/**
 * Turns plain arguments into BLE alarm calls. Each method builds a fresh BleAlarmModel or
 * BleAlarmSettingModel with a new SafeHandler, fills an AlarmTimerBean (and, for add or edit, a
 * wrapper holding the device and group ids), then forwards it with the caller's callback. Each
 * call overwrites the matching field, so onDestroy reaches only the latest model of each kind. The
 * string timer id travels in the timer bean's group-id field, separately from the numeric groupId.
 */
public class BleAlarmOperateService {

    IBleAlarmService mBleAlarmService;

    IBleAlarmSettingService mBleAlarmSettingService;

    public void syncBleAlarmList(Context context, String devId, long groupId, String category, BleAlarmCallBack callBack) {
        // Only sync and add pass a real category; delete, status and edit pass "".
        mBleAlarmService = new BleAlarmModel(context, new SafeHandler(), category, devId, groupId);
        mBleAlarmService.syncData(callBack);
    }

    public void deleteBleAlarm(Context context, String devId, long groupId, String timerId, BleAlarmCallBack callBack) {
        mBleAlarmService = new BleAlarmModel(context, new SafeHandler(), "", devId, groupId);
        AlarmTimerBean timerBean = new AlarmTimerBean();
        // The string timer id goes into setGroupId on the bean. This is separate from the long
        // groupId handed to the model.
        timerBean.setGroupId(timerId);
        mBleAlarmService.deleteTimer(timerBean, callBack);
    }

    public void updateBleAlarmStatus(Context context, String devId, long groupId, String timerId, boolean isChecked, BleAlarmCallBack callBack) {
        mBleAlarmService = new BleAlarmModel(context, new SafeHandler(), "", devId, groupId);
        AlarmTimerBean timerBean = new AlarmTimerBean();
        timerBean.setGroupId(timerId);
        // Checked maps to state 1 and unchecked to 0.
        mBleAlarmService.modifyTimer(timerBean, isChecked ? 1 : 0, callBack);
    }

    public void addBleAlarm(Context context, String devId, long groupId, String category, String time, String dps, String loops, String name, boolean isPush, BleAlarmCallBack callBack) {
        // No timer id is set on the bean here, unlike updateBleAlarm, which writes timerId before
        // editing.
        mBleAlarmSettingService = new BleAlarmSettingModel(context, new SafeHandler(), category);
        AlarmTimerBean timerBean = new AlarmTimerBean();
        timerBean.setTime(time);
        timerBean.setValue(dps);
        timerBean.setLoops(loops);
        timerBean.setAliasName(name);
        timerBean.setIsAppPush(isPush);
        AlarmTimerWrapperBean wrapperBean = new AlarmTimerWrapperBean();
        wrapperBean.setDevId(devId);
        wrapperBean.setGroupId(groupId);
        wrapperBean.setAlarmTimerBean(timerBean);
        mBleAlarmSettingService.addTimer(wrapperBean, callBack);
    }

    public void updateBleAlarm(Context context, String devId, long groupId, String timerId, String time, String dps, String loops, String name, boolean isPush, BleAlarmCallBack callBack) {
        mBleAlarmSettingService = new BleAlarmSettingModel(context, new SafeHandler(), "");
        AlarmTimerBean timerBean = new AlarmTimerBean();
        timerBean.setGroupId(timerId);
        timerBean.setTime(time);
        timerBean.setValue(dps);
        timerBean.setLoops(loops);
        timerBean.setAliasName(name);
        timerBean.setIsAppPush(isPush);
        AlarmTimerWrapperBean wrapperBean = new AlarmTimerWrapperBean();
        wrapperBean.setDevId(devId);
        wrapperBean.setGroupId(groupId);
        wrapperBean.setAlarmTimerBean(timerBean);
        mBleAlarmSettingService.editTimer(wrapperBean, callBack);
    }


    /**
     * Null checks cover the case where no method of that kind was ever called. Models replaced by
     * later calls are never destroyed here.
     */
    public void onDestroy() {

        if (mBleAlarmService != null) {
            mBleAlarmService.onDestroy();
        }

        if (mBleAlarmSettingService != null) {
            mBleAlarmSettingService.onDestroy();
        }
    }
}
