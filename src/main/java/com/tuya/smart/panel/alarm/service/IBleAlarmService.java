package com.tuya.smart.panel.alarm.service;

import com.tuya.smart.android.device.bean.AlarmTimerBean;

/**
 * Runs callback-based operations on a BLE alarm list: delete a timer, change its state, sync the
 * list, and release resources.
 */
public interface IBleAlarmService {
    void deleteTimer(AlarmTimerBean data, BleAlarmCallBack callBack);

    void modifyTimer(AlarmTimerBean data, int state, BleAlarmCallBack callBack);

    void syncData(BleAlarmCallBack callBack);

    void onDestroy();
}
