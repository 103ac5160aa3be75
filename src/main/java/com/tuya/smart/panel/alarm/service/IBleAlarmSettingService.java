package com.tuya.smart.panel.alarm.service;

import com.syteno.stencil.bean.AlarmTimerWrapperBean;

/**
 * Adds or edits a single BLE alarm passed as a wrapper bean with a callback, plus onDestroy for
 * cleanup.
 */
public interface IBleAlarmSettingService {
    void editTimer(AlarmTimerWrapperBean bean, BleAlarmCallBack callBack);

    void addTimer(AlarmTimerWrapperBean alarmTimerWrapperBean, BleAlarmCallBack callBack);

    void onDestroy();
}
