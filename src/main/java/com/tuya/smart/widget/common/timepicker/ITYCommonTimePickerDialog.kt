/*
 * Contract for a dialog that hosts the time picker: show and dismiss it, and configure button
 * texts, result callbacks, show and dismiss listeners, placement and outside-touch dismissal.
 */
package com.tuya.smart.widget.common.timepicker

interface ITYCommonTimePickerDialog {

    fun show()
    fun dismiss()

    // config
    var positiveButton: CharSequence?
    var onPositiveClickListener: OnTimePickerClickListener?
    var cancelButton: CharSequence?
    var oncancelButtonClickListener: OnTimePickerClickListener?
    var onShowListener: OnShowListener?
    var onDismissListener: OnDismissListener?
    var fromBottom: Boolean
    var dismissOnTouchOutside: Boolean
}
