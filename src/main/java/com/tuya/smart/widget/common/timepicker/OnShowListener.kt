/*
 * Callback invoked with the dialog once its window is shown.
 */
package com.tuya.smart.widget.common.timepicker

interface OnShowListener {
    fun onShow(dialog: ITYCommonTimePickerDialog)
}
