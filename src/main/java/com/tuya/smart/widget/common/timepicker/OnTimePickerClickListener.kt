/*
 * Callback that receives a time bean when a dialog button is tapped.
 */
package com.tuya.smart.widget.common.timepicker

import com.tuya.smart.widget.common.timepicker.bean.TYCommonTimePickerBean

interface OnTimePickerClickListener {
    fun timePickerCallback(resultTime: TYCommonTimePickerBean)
}
