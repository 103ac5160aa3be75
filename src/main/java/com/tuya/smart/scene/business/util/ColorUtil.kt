/*
 * Converts colours between packed hex strings, HSV arrays and Android colour ints. HSV strings
 * hold three 4-digit hex fields, while RGB output is six lowercase hex digits with alpha dropped.
 */
package com.tuya.smart.scene.business.util

import android.graphics.Color

object ColorUtil {
    /**
     * Needs at least 12 characters, and each field is raw, not scaled: "016803e803e8" gives 360,
     * 1000, 1000. Short input throws StringIndexOutOfBoundsException; non-hex input throws
     * NumberFormatException.
     */
    fun stringToHSV(hsv: String): FloatArray {
        val h = hsv.substring(0, 4).toInt(16)
        val s = hsv.substring(4, 8).toInt(16)
        val v = hsv.substring(8, 12).toInt(16)
        return floatArrayOf(h.toFloat(), s.toFloat(), v.toFloat())
    }

    /**
     * Inverse of stringToHSV: [360,1000,1000] gives "016803e803e8"; values above 0xffff produce
     * more than four digits.
     */
    fun hsvToString(hsv: IntArray): String {
        return (numToHex4(hsv[0]) + numToHex4(hsv[1]) + numToHex4(hsv[2]))
    }

    /**
     * 将16进制的字符换转成颜色值，例如 #FFFFFF
     */
    fun hexStringToColor(colorHex: String): Int {
        // A missing '#' is added; empty or unparseable input falls back to white.
        try {
            var hex = colorHex
            if (hex.isNotEmpty()) {
                hex = if (hex.startsWith("#")) hex else "#$hex"
                return Color.parseColor(hex)
            }
        } catch (exception: Exception) {
        }
        return Color.WHITE
    }

    fun hsvToHexArgb(hsv: FloatArray): String {
        return colorToHexRGB(Color.HSVToColor(hsv))
    }

    private fun colorToHexRGB(color: Int): String {
        var bStr = numToHex2(Color.red(color)) + numToHex2(Color.green(color)) + numToHex2(
            Color.blue(color)
        )
        return bStr
    }

    private fun numToHex2(num: Int): String {
        return String.format("%02x", num)
    }

    private fun numToHex4(num: Int): String {
        return String.format("%04x", num)
    }

    fun hsvToRGB(hsvPoint: FloatArray, hsvValue: IntArray): String {
        // Works on a copy of the caller's array: V is mapped from 0..1 to 0.1..1 before
        // conversion.
        val hsv = hsvPoint.copyOf()
        // For example V 0.5 becomes 0.1 + 0.5 * 0.9 = 0.55.
        hsv[2] = 0.1f + hsvPoint[2] * (1 - 0.1f);
        var color = Color.HSVToColor(hsv)
        // Result is six RGB hex digits, then hsvValue[0] as four digits and hsvValue[1] and
        // hsvValue[2] as two each, 14 characters when values fit.
        return (colorToHexRGB(color)
                +
                numToHex4(hsvValue[0])
                +
                numToHex2(hsvValue[1])
                +
                numToHex2(hsvValue[2]))
    }
}
