/*
 * Callback invoked with the dialog after its window has been dismissed.
 */
package com.tuya.smart.widget.common.timepicker

interface OnDismissListener {
    fun onDismiss(dialog: ITYCommonTimePickerDialog)
}
