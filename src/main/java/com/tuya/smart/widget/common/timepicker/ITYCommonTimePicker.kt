/*
 * Contract for a time wheel whose selection is read or written either as a bean or as minutes
 * since midnight.
 */
package com.tuya.smart.widget.common.timepicker

import com.tuya.smart.widget.common.timepicker.bean.TYCommonTimePickerBean

interface ITYCommonTimePicker {
    fun getPickerTimeBean(): TYCommonTimePickerBean

    fun setPickerTime(currentTime: TYCommonTimePickerBean?)

    fun setPickerTime(currentTime: Int)

    fun getPickerTime(): Int
}
