/*
 * Formats raw data-point values as display strings and converts temperatures between Celsius and
 * Fahrenheit. Values arrive as integer strings with scale decimal places implied, so "235" with
 * scale 1 means 23.5. commonDpUnitFormat picks the path: temperature units go through
 * showOriginToTransfer toward the unit sign from ConfigUtil, and other units are only divided by
 * 10^scale.
 */
package com.tuya.smart.scene.business.util

import android.text.TextUtils

import com.tuya.smart.utils.TemperatureUtils

import java.math.BigDecimal

import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.pow

object TempUtil {
    fun showOriginToTransfer(
        originTempUnit: String,
        targetUnit: String,
        value: String,
        scale: Int,
    ): String {
        // When the units match, no conversion happens; only the implied decimal point is applied.
        val transValue = if (TextUtils.equals(originTempUnit, targetUnit)) {
            if (scale == 0) {
                value
            } else {
                // For example, "235" with scale 1 gives 235 / 10 = 23.5, formatted as "23.5".
                // String.format uses the default locale, so the decimal separator may be a comma.
                val tranScale = 10.0.pow(scale.toDouble())
                val transValue = value.toFloat() / tranScale
                String.format("%.${scale}f", transValue)
            }
        } else {
            // 摄氏度、华氏度转换
            // 获取转换系数
            val tranScale = if (scale == 0) {
                1.0
            } else {
                10.0.pow(scale.toDouble())
            }
            // toFloat throws NumberFormatException for a non-numeric value.
            val parseFloat = value.toFloat()
            val transValue = if (scale == 0) {
                parseFloat
            } else {
                parseFloat / tranScale
            }
            // A source matching either the Celsius name or the Celsius sign is converted to
            // Fahrenheit and rounded down at scale precision; any other unit is treated as
            // Fahrenheit and rounded up. For example, "235" with scale 1 gives 23.5 °C, then 74.3,
            // then 743 after floor, then "74.3"; "75" with scale 0 gives 23.888 °C, ceil 24, then
            // "24".
            val temp = if (TextUtils.equals(originTempUnit,TemperatureUtils.TEMPER_CELSIUS) || TextUtils.equals(originTempUnit,TemperatureUtils.TEMPER_CELSIUS_SIGN)) {
                floor(celsiusToFahrenheit(transValue.toDouble()) * tranScale) / tranScale
            } else {
                ceil(fahrenheitToCelsius(transValue.toDouble()) * tranScale) / tranScale
            }
            // This return leaves the function directly, so the final return is reached only in the
            // same-unit case. With scale 0, toInt cuts off any fraction.
            return if (scale == 0) {
                temp.toInt().toString()
            } else {
                String.format("%.${scale}f", temp)
            }
        }
        return transValue
    }


    /*
     * 摄氏度转换为华氏度
     * result = C * 1.8 + 32
     * */
    private fun celsiusToFahrenheit(c: Double): Float {
        // BigDecimal(Double) takes the exact binary value of c, so tiny float errors carry through
        // the arithmetic.
        val celsius = BigDecimal(c)
        val degreeRatio = BigDecimal("1.8")
        val zeroOffset = BigDecimal(32)
        val result = celsius.multiply(degreeRatio).add(zeroOffset)
        return result.toFloat()
    }

    /*
     * 华氏度转换为摄氏度
     * result = (F - 32) / 1.8
     * */
    private fun fahrenheitToCelsius(f: Double): Float {
        val fahrenheit = BigDecimal(f)
        val zeroOffset = BigDecimal(32)
        val degreeRatio = BigDecimal("1.8")
        val before = fahrenheit.subtract(zeroOffset)
        // The division keeps 5 decimal places and rounds toward negative infinity; for example, 43
        // / 1.8 gives 23.88888.
        val result = before.divide(degreeRatio, 5, BigDecimal.ROUND_FLOOR)
        return result.toFloat()
    }


    /**
     *  公共的dp小数点格式化以及摄氏度与华氏度格式化
     * */
    fun commonDpUnitFormat(
        value: String,
        scale: Int,
        sourceUnit: String,
        needAppendUnit: Boolean = false
    ): String {
        // The temperature check comes first, so temperatures with scale 0 are still converted;
        // only other units with scale 0 take the pass-through branch.
        val tranScale = 10.0.pow(scale.toDouble())
        return when {
            // 摄氏度和华氏度格式化
            ConfigUtil.isTempUnit(sourceUnit) -> {
                // A Fahrenheit source maps to the Fahrenheit sign; every other temperature unit is
                // treated as Celsius.
                val originTempUnit = if (ConfigUtil.isFahrenheitTempUnit(sourceUnit)) {
                    TemperatureUtils.TEMPER_FAHRENHEIT_SIGN
                } else {
                    TemperatureUtils.TEMPER_CELSIUS_SIGN
                }
                showOriginToTransfer(
                    originTempUnit,
                    ConfigUtil.getTempUnitSign(),
                    value,
                    scale
                ) + (if (needAppendUnit) ConfigUtil.getTempUnitSign() else "")
            }
            // 无需处理小数点
            tranScale == 1.0 -> {
                // With scale 0 the raw string is returned as it is, with the source unit appended
                // only if requested.
                value + (if (needAppendUnit) sourceUnit else "")
            }
            // 需要处理小数点
            else -> {
                // value must be an integer string, or toInt throws; for example, "1234" with scale
                // 2 becomes 12.34 and is formatted as "12.34".
                val s = String.format("%.${scale}f", value.toInt() / tranScale)
                s + (if (needAppendUnit) sourceUnit else "")
            }
        }
    }


}
