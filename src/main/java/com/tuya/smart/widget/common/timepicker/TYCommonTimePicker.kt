/*
 * Builds a three-wheel 12-hour time picker from an inflated layout: AM/PM, hour 1–12 and minute
 * 0–59. It keeps the current selection in a single bean. Each wheel's change listener writes its
 * chosen value into that bean, and initDate pushes the bean's values back onto the wheels, so
 * every setter updates the bean first and then calls initDate. Times can be read or written as the
 * bean or as minutes since midnight. The conversion maps 0–23 hours to the 12-hour form, with 12
 * standing for both midnight and noon.
 */
package com.tuya.smart.widget.common.timepicker

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.tuya.smart.uicommoncomponents.R
import com.tuya.smart.widget.TYPicker
import com.tuya.smart.widget.TYPickerController
import com.tuya.smart.widget.common.timepicker.bean.TYCommonTimePickerBean

import java.util.ArrayList
import java.util.Calendar

class TYCommonTimePicker @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), ITYCommonTimePicker {
    private val TAG = "TYCommonTimePicker"
    /**
     * Wheel position 0 is AM and position 1 is PM, matching the values stored in selectAmPm.
     */
    private val ampm = arrayOf(context.resources.getString(R.string.ty_base_ui_timer_am), context.resources.getString(R.string.ty_base_ui_timer_pm))
    private var pickerAmPm: TYPicker? = null
    private var pickerHour: TYPicker? = null
    private var pickerMinute: TYPicker? = null
    /**
     * Holds "1" to "12", so an hour's wheel index is its value minus one.
     */
    private val hour = getDate(12)
    /**
     * Each minute's text equals its index, from "0" to "59".
     */
    private val minute = Array(60) { "$it" }
    private var timePickerBean = TYCommonTimePickerBean()

    /**
     * Runs after the property initializers above, so ampm, hour and minute already hold their
     * labels when the wheels are built.
     */
    init {
        init(context)
    }

    private fun init(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.ty_common_timepicker, this)

        pickerAmPm = findViewById(R.id.picker_ampm)
        pickerHour = findViewById(R.id.picker_hour)
        pickerMinute = findViewById(R.id.picker_minute)

        // Each controller chain configures one wheel. The AM/PM wheel shows three rows and does
        // not wrap, while the hour and minute wheels show five rows and wrap around.
        TYPickerController.getInstance()
                .setDisplayedData(ampm)
                .setShowItemCount(3)
                .setWrapSelectorWheel(false)
                .setListener(object : TYPicker.OnValueChangeListener {
                    override fun onValueChange(picker: TYPicker?, oldVal: Int, newVal: Int) {
                        timePickerBean.selectAmPm = newVal
                    }
                })
                .build(pickerAmPm)

        TYPickerController.getInstance()
                .setDisplayedData(hour)
                .setShowItemCount(5)
                .setWrapSelectorWheel(true)
                .setListener(object : TYPicker.OnValueChangeListener {
                    override fun onValueChange(picker: TYPicker?, oldVal: Int, newVal: Int) {
                        // Converts the wheel position back to the hour it displays, e.g. position
                        // 11 becomes 12.
                        timePickerBean.selectHour = hour[newVal].toInt()
                    }
                })
                .build(pickerHour)

        TYPickerController.getInstance()
                .setDisplayedData(minute)
                .setShowItemCount(5)
                .setWrapSelectorWheel(true)
                .setListener(object : TYPicker.OnValueChangeListener {
                    override fun onValueChange(picker: TYPicker?, oldVal: Int, newVal: Int) {
                        timePickerBean.selectMinute = minute[newVal].toInt()
                    }
                })
                .build(pickerMinute)

        // Seeds the bean with the current clock time before the wheels are positioned from it.
        setNowTime()
        initDate()

    }


    private fun setNowTime() {
        val c: Calendar = Calendar.getInstance()
        val isAm = c.get(Calendar.AM_PM) == Calendar.AM
        timePickerBean.selectAmPm = if (isAm) 0 else 1 //am == 0 pm ==1
        // Calendar.HOUR runs 0–11 while the wheel holds 1–12, so 0 (midnight or noon) is stored as
        // 12.
        timePickerBean.selectHour = if (c.get(Calendar.HOUR) == 0) 12 else c.get(Calendar.HOUR)
        timePickerBean.selectMinute = c.get(Calendar.MINUTE)
    }

    /**
     * Maps stored values back to wheel positions by text lookup. Hour 7 is at index 6, and minute
     * 5 is at index 5.
     */
    private fun initDate() {
        pickerAmPm?.value = timePickerBean.selectAmPm ?: 0
        pickerHour?.value = hour.indexOf(timePickerBean.selectHour.toString())
        pickerMinute?.value = minute.indexOf(timePickerBean.selectMinute.toString())
    }

    /**
     * Returns "1" through count as strings; count 12 gives the hour labels.
     */
    private fun getDate(count: Int): Array<String> {
        val date: MutableList<String> = ArrayList()
        for (i in 1..count) {
            date.add("$i")
        }
        return date.toTypedArray()
    }

    /**
     * Returns the live bean rather than a copy, so its values keep changing as the wheels move.
     */
    override fun getPickerTimeBean(): TYCommonTimePickerBean {
        return timePickerBean
    }

    /**
     * A null bean resets the selection to the current clock time. Otherwise the given bean becomes
     * the picker's own state, and later wheel moves write into it.
     */
    override fun setPickerTime(currentTime: TYCommonTimePickerBean?) {
        if (currentTime == null) {
            setNowTime()
        } else {
            timePickerBean = currentTime
        }
        initDate()
    }

    override fun setPickerTime(currentTime: Int) {
        // Splits minutes since midnight, e.g. 810 gives hour 13 and minute 30. Hours of 12 and
        // above are PM and shifted down by 12, and hour 0 becomes 12, so 810 ends as PM 1:30 and 0
        // as AM 12:00.
        val timeHour = currentTime / 60
        val timeMinute = currentTime % 60

        var timeIndex = 0
        var timeHourFinal = timeHour
        if (timeHour >= 12) {
            timeHourFinal = timeHour - 12
            timeIndex = 1
        }
        if (timeHourFinal == 0) {
            timeHourFinal = 12
        }
        timePickerBean.selectAmPm = timeIndex
        timePickerBean.selectHour = timeHourFinal
        timePickerBean.selectMinute = timeMinute
        initDate()
    }

    override fun getPickerTime(): Int {
        // Inverse of setPickerTime(Int): hour 12 maps to 0 before the PM offset is added, so 12 AM
        // gives 0 and 12 PM gives 720, while PM 7:30 gives 19 * 60 + 30 = 1170. The PM test reads
        // the wheel position, not the bean.
        var hour = (timePickerBean.selectHour ?: 0) % 12
        if (pickerAmPm?.value == 1) {
            hour += 12
        }
        return (timePickerBean.selectMinute ?: 0) + hour * 60
    }

}
