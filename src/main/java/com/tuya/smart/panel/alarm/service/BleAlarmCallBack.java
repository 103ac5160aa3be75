package com.tuya.smart.panel.alarm.service;

import com.tuya.smart.android.device.bean.AlarmTimerBean;

import java.util.List;

/**
 * Reports the result of a BLE alarm operation: successful delivers the resulting timer list, and
 * fail delivers one of the error codes 0 to 4 with a message.
 */
public interface BleAlarmCallBack {
    //未连接
    public final static int ERROR_UN_CONNECT = 0;
    //云端
    public final static int ERROR_CLOUD = 1;
    //设备
    public final static int ERROR_DEVICE = 2;
    //超时
    public final static int ERROR_TIME_OUT = 3;
    public final static int ERROR_AGR = 4;

    void successful(List<AlarmTimerBean> alarmTimerBeans);

    void fail(int errorType, String errorMsg);
}
