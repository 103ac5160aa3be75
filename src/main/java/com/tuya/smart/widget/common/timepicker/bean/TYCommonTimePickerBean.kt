/*
 * Holds an optional hour, minute and AM/PM selection; each is null until set.
 */
package com.tuya.smart.widget.common.timepicker.bean

class TYCommonTimePickerBean {
    var selectHour: Int? = null
    var selectMinute: Int? = null
    var selectAmPm: Int? = null
}
