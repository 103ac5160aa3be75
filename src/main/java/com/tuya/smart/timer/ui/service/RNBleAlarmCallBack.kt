/*
 * Defines the result contract for the BLE alarm services, with success carrying an optional alarm
 * list and failure carrying one of the numeric error codes and messages below.
 */
package com.tuya.smart.timer.ui.service

import com.tuya.smart.android.device.bean.AlarmTimerBean

interface RNBleAlarmCallBack {
    fun successful(list: List<AlarmTimerBean>?)
    fun fail(errorCode: Int, errorMsg: String)

    companion object {
        const val ERROR_UN_CONNECT = 1//设备未连接
        const val ERROR_UN_CONNECT_MSG = "device don't connect"
        const val ERROR_CLOUD = 2//cloud error
        const val ERROR_DEVICE = 3//device error
        const val ERROR_DEVICE_MSG = "device error"
        const val ERROR_TIME_OUT = 4//device time out
        const val ERROR_TIME_OUT_MSG = "device Operation timeout"
        // Both services report this when the use case's error code string is exactly "0". Any
        // other code, or null, is reported as ERROR_CLOUD instead.
        const val ERROR_AGR = 5
    }
}
