/*
 * Turns epoch milliseconds, calendar fields and second counts into display text for scene screens.
 * Clock formatting reads the device's 12/24-hour system setting on each call and builds a fresh
 * SimpleDateFormat in the default locale, so no formatter state is shared between calls. Weekday
 * names, month names and countdown unit suffixes come from string resources fetched through
 * MicroContext's application, so those methods need that application to be available. A second
 * count is first split into hours, minutes and seconds, and the parts are then joined while zero
 * parts are skipped.
 */
package com.tuya.smart.scene.business.util

import android.content.Context
import android.provider.Settings
import com.tuya.smart.api.MicroContext
import com.tuya.smart.scene.business.R
import com.tuya.smart.utils.CommonUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Pattern strings for callers of format(time, format); SIMP_DAY matches the 24-hour pattern that
 * format(context, time) uses when the device is not in 12-hour mode.
 */
const val SIMP_DAY = "HH:mm:ss"

const val SIMP_DD = "dd"

const val SIMP_MM = "MM"

const val SIMP_YYYY = "yyyy"

object TimeUtil {

    /**
     * 时间格式化
     */
    fun format(time: Long, format: String): String {
        // Month names, day names and the am/pm marker follow Locale.getDefault(), and
        // DateFormat.format takes the Long as epoch milliseconds.
        val simpleDateFormat = SimpleDateFormat(format, Locale.getDefault())
        return simpleDateFormat.format(time)
    }

    fun format(context: Context, time: Long): String {
        val result: String
        // Only the exact value "12" selects 12-hour output; a null setting or any other value
        // falls to the 24-hour pattern.
        val timeFormat = Settings.System.getString(context.contentResolver, "time_12_24")
        result = if ("12" == timeFormat) {
            SimpleDateFormat("h:mm:ss aa", Locale.getDefault()).format(Date(time))
        } else {
            SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(Date(time))
        }
        return result
    }


    fun formatY(context: Context, time: Long): String {
        val result: String
        val timeFormat = Settings.System.getString(context.contentResolver, "time_12_24")
        result = if ("12" == timeFormat) {
            // Unlike format(context, time), seconds are dropped and the am/pm marker comes before
            // the hour.
            SimpleDateFormat("aa h:mm", Locale.getDefault()).format(Date(time))
        } else {
            SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(time))
        }
        return result
    }

    /**
     * Returns 1 through 7, with 1 for Monday and 7 for Sunday, by shifting the formula's 0-based
     * result up by one.
     */
    fun formatWeekDay(y: Int, m: Int, d: Int): Int {
        var y = y
        var m = m
        // The formula counts January and February as months 13 and 14 of the previous year, so m=2
        // with year y is computed as m=14 with y-1.
        if (m == 1 || m == 2) {
            m += 12
            y--
        }
        // 基姆拉尔森公式，结果 0 表示星期一
        return when ((d + 2 * m + 3 * (m + 1) / 5 + y + y / 4 - y / 100 + y / 400) % 7) {
            // Remainders 0 to 6 map to 1 to 7; the else branch is reached only with a negative
            // sum, because Kotlin's % keeps the dividend's sign, and it then yields Monday.
            0 -> 1
            1 -> 2
            2 -> 3
            3 -> 4
            4 -> 5
            5 -> 6
            6 -> 7
            else -> 1
        }
    }

    /**
     * Returns an empty string if any field is null; otherwise it runs the same formula as
     * formatWeekDay and maps the 0..6 result to a localized name, with negative remainders falling
     * to Monday.
     */
    fun formatWeekDayString(y: Int?, m: Int?, d: Int?): String {
        var y = y
        var m = m
        if (y == null || m == null || d == null) {
            return ""
        }
        // 基姆拉尔森公式，结果 0 表示星期一
        if (m == 1 || m == 2) {
            m += 12
            y--
        }
        val iWeek = (d + 2 * m + 3 * (m + 1) / 5 + y + y / 4 - y / 100 + y / 400) % 7
        when (iWeek) {

            0 -> {
                //星期一
                return MicroContext.getApplication()
                    .getResources().getString(R.string.single_week_one)
            }
            1 -> {
                //星期二
                return MicroContext.getApplication()
                    .getResources().getString(R.string.single_week_two)
            }
            2 -> {
                //星期三
                return MicroContext.getApplication()
                    .getResources().getString(R.string.single_week_three)

            }
            3 -> {
                //星期四
                return MicroContext.getApplication()
                    .getResources().getString(R.string.single_week_four)
            }
            4 -> {
                //星期五
                return MicroContext.getApplication()
                    .getResources().getString(R.string.single_week_five)
            }
            5 -> {
                //星期六
                return MicroContext.getApplication()
                    .getResources().getString(R.string.single_week_six)
            }
            6 -> {
                //星期日
                return MicroContext.getApplication()
                    .getResources().getString(R.string.single_week_seven)
            }
            else -> return MicroContext.getApplication()
                .getResources().getString(R.string.single_week_one)
        }
    }


    /**
     * 月份名称
     * 1月
     * 2月
     * 3月
     * 4月
     * 5月
     * 6月
     * 7月
     * 8月
     * 9月
     * 10月
     * 11月
     * 12月
     */
    fun formatMonthString(month: String): String {

        // Only zero-padded two-digit keys match, so "1" or "13" falls to else and returns the
        // January name.
        return when (month) {

            "01" -> MicroContext.getApplication().resources.getString(R.string.message_center_jan)
            "02" -> MicroContext.getApplication().resources.getString(R.string.message_center_feb)
            "03" -> MicroContext.getApplication().resources.getString(R.string.message_center_mar)
            "04" -> MicroContext.getApplication().resources.getString(R.string.message_center_apr)
            "05" -> MicroContext.getApplication().resources.getString(R.string.message_center_may)
            "06" -> MicroContext.getApplication().resources.getString(R.string.message_center_jun)
            "07" -> MicroContext.getApplication().resources.getString(R.string.message_center_jul)
            "08" -> MicroContext.getApplication().resources.getString(R.string.message_center_aug)
            "09" -> MicroContext.getApplication().resources.getString(R.string.message_center_sep)
            "10" -> MicroContext.getApplication().resources.getString(R.string.message_center_oct)
            "11" -> MicroContext.getApplication().resources.getString(R.string.message_center_nov)
            "12" -> MicroContext.getApplication().resources.getString(R.string.message_center_dec)
            else -> MicroContext.getApplication().resources.getString(R.string.message_center_jan)
        }
    }


    /**
     * Delegates entirely to CommonUtil with mode passed through unchanged.
     */
    fun getRepeatString(context: Context, mode: String): String {
        return CommonUtil.getRepeatString(context, mode)
    }

    /**
     * 秒数转换成显示文本
     */
    fun secondToShowText(second : Int) =  hmsToS(sToHms(second))

    /**
     * Joins each non-zero part with its unit and no separator; for example, sToHms(3725) gives [1,
     * 2, 5], which becomes the hour, minute and second texts back to back, while 3600 yields only
     * the hour part.
     */
    private fun hmsToS(hms: Array<Int>): String {
        var str = ""
        // All-zero input would otherwise produce an empty string, so it is shown explicitly as
        // zero seconds.
        if (hms[0] == 0 && hms[1] == 0 && hms[2] == 0) {
            return (0.toString()+ MicroContext.getApplication().resources.getString(R.string.ty_countdown_second))
        } else {
            str += if (hms[0] != 0) hms[0].toString() + MicroContext.getApplication().getString(R.string.ty_countdown_hour) else  ""
            str += if (hms[1] != 0) hms[1].toString() + MicroContext.getApplication().getString(R.string.ty_countdown_minute) else ""
            str += if (hms[2] != 0) hms[2].toString() + MicroContext.getApplication().getString(R.string.ty_countdown_second) else ""
        }
        return str
    }

    private fun sToHms(second : Int): Array<Int> {
        // Hours are not capped at 24, so 90000 seconds gives [25, 0, 0]; negative input gives
        // negative parts, which are non-zero and are therefore still printed.
        val h = second / 3600
        val m = (second / 60) % 60
        val s = second % 60
        return arrayOf(h, m, s)
    }

}
