/*
 * Base for the timer repositories; it holds the timer service and classifies an id as a group or a
 * device. Both helpers parse the id as a Long and ask the service for a cached group bean. A
 * numeric id with a group maps to the group value, and anything else, including non-numeric ids,
 * maps to the device value.
 */
package com.tuya.smart.timer.ui.repository

import com.tuya.smart.android.common.utils.L
import com.tuya.smart.android.device.enums.TimerDeviceTypeEnum
import com.tuya.smart.home.sdk.constant.TimerTypeEnum
import com.tuya.smart.timer.sdk.AbsTimerService

abstract class AbsTimerRepository(val mService: AbsTimerService) {
    /**
     * 根据字符串的ID来判定类型
     */
    protected fun getDeviceTypeEnum(id: String): TimerDeviceTypeEnum {
        var timerTypeEnum: TimerDeviceTypeEnum = TimerDeviceTypeEnum.DEVICE
        // For example, "12345" with a cached group gives GROUP; an id like "abc1" throws
        // NumberFormatException, which is logged and leaves DEVICE.
        try {
            if (mService.getGroupBean(id.toLong()) != null) {
                timerTypeEnum = TimerDeviceTypeEnum.GROUP
            }
        } catch (e: NumberFormatException) {
            L.e("AbsTimerRepository", "String to Long failed,it's a device")
        }
        return timerTypeEnum
    }

    /**
     * 根据字符串的ID来判定类型
     */
    protected fun getTimerTypeEnum(id: String): TimerTypeEnum {
        // Same rule as getDeviceTypeEnum, mapped to the other enum: a found group gives
        // DEVICE_GROUP, otherwise DEVICE.
        var timerTypeEnum: TimerTypeEnum = TimerTypeEnum.DEVICE
        try {
            if (mService.getGroupBean(id.toLong()) != null) {
                timerTypeEnum = TimerTypeEnum.DEVICE_GROUP
            }
        } catch (e: NumberFormatException) {
            L.e("AbsTimerRepository", "String to Long failed")
        }
        return timerTypeEnum
    }

}
