/*
 * Stand-in for the device-cloud SDK: the answer to a request for a group's alarms.
 */
package com.tuya.smart.sdk.api;

import com.tuya.smart.android.device.bean.AlarmTimerBean;

import java.util.ArrayList;

public interface IGetGroupAlarmCallback {
    void onSuccess(ArrayList<AlarmTimerBean> alarms);

    void onError(String errorCode, String errorMsg);
}
