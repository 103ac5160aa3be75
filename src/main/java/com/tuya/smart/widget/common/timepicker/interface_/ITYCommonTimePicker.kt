/*
 * Contract for a time picker whose time can be set and read either as one Int or as a
 * TYCommonTimePickerBean.
 */
package com.tuya.smart.widget.common.timepicker.interface_

import com.tuya.smart.widget.common.timepicker.bean.TYCommonTimePickerBean

interface ITYCommonTimePicker {
    fun setPickerTime(currentTime: Int)
    fun setPickerTime(currentTime: TYCommonTimePickerBean)
    fun getPickerTime(): Int
    fun getPickerTimeBean(): TYCommonTimePickerBean
}
