/*
 * Converts packed 32-bit ARGB integers to and from channels, hex strings and HSB values, and also
 * composites and classifies colors. The channel extractors feed everything else: blendARGB and
 * colorWithAlpha unpack to 0..1 floats and repack through argb, and isLightColor classifies
 * through RGBtoHSB. The object holds no state, so calls can come in any order.
 */
package com.tuya.smart.theme.config.util

import kotlin.math.floor

/**
 * @Description:   Color 相关计算
 */
object ColorUtil {

    fun isLightColor(colorRGB: Int): Boolean {
        val brightness: FloatArray? = RGBtoHSB(red(colorRGB), green(colorRGB), blue(colorRGB), null)
        if (brightness == null || brightness.size != 3) {
            return false
        }
        // Light means saturation within 0..0.4 and brightness within 0.6..1.0; white (s 0, b 1) is
        // light, while pure red (s 1) is not.
        return !(brightness[1] !in 0.0..0.4) && !(brightness[2] !in 0.6..1.0)
    }

    fun isDarkColor(colorRGB: Int): Boolean {
        return !isLightColor(colorRGB)
    }

    /**
     * Replaces the alpha with the given 0..1 value and keeps RGB; alpha 0.5 on opaque red gives
     * 0x80FF0000.
     */
    fun colorWithAlpha(color: Int, alpha: Float): Int {
        val r = red(color) / 255.0f
        val g = green(color) / 255.0f
        val b = blue(color) / 255.0f
        return argb(alpha, r, g, b)
    }

    /**
     * Composites color1 over color2; with half-alpha white over opaque black, a = 1 and red = 0.5,
     * which packs to 0x80, giving 0xFF808080.
     */
    fun blendARGB(color1: Int, color2: Int): Int {
        val a1 = alpha(color1) / 255.0f
        val r1 = red(color1) / 255.0f
        val g1 = green(color1) / 255.0f
        val b1 = blue(color1) / 255.0f
        val a2 = alpha(color2) / 255.0f
        val r2 = red(color2) / 255.0f
        val g2 = green(color2) / 255.0f
        val b2 = blue(color2) / 255.0f
        val a = 1 - (1 - a1) * (1 - a2)
        val r = (a1 * r1 + (1 - a1) * r2 * a2) / a
        val g = (a1 * g1 + (1 - a1) * g2 * a2) / a
        val b = (a1 * b1 + (1 - a1) * b2 * a2) / a
        return argb(a, r, g, b)
    }

    /**
     * Accepts #RRGGBB, made opaque by ORing in an 0xFF alpha, or #AARRGGBB, whose Long value is
     * truncated to the same 32 bits; any other form throws.
     */
    fun parseColor(colorString: String): Int {
        if (colorString[0] == '#') {
            var color = colorString.substring(1).toLong(16)
            return if (colorString.length == 7) {
                color = color or -0x1000000L
                color.toInt()
            } else if (colorString.length == 9) {
                color.toInt()
            } else {
                throw IllegalArgumentException("Unknown color")
            }
        } else {
            throw IllegalArgumentException("Unknown color")
        }
    }

    fun alpha(color: Int): Int {
        // ushr avoids sign extension, so opaque colors give 255 rather than -1.
        return color ushr 24
    }

    fun red(color: Int): Int {
        return color shr 16 and 255;
    }

    fun green(color: Int): Int {
        return color shr 8 and 255;
    }

    fun blue(color: Int): Int {
        return color and 255;
    }

    /**
     * Formats as lowercase #aarrggbb; 0xFF0A0B0C gives "#ff0a0b0c".
     */
    fun valueOf(color: Int): String {
        val r = red(color)
        val g = green(color)
        val b = blue(color)
        val a = alpha(color)
        return "#${formatChannelDigit(a)}${formatChannelDigit(r)}${formatChannelDigit(g)}${
            formatChannelDigit(
                b
            )
        }"
    }

    /**
     * Channels 0..15 get a leading zero, so 10 yields "0a"; values up to 255 never exceed two
     * digits.
     */
    fun formatChannelDigit(channel: Int): String {
        val hex = channel.toString(16)
        return if (hex.length > 1) {
            hex.substring(0, 2)
        } else {
            "0$hex"
        }
    }

    /**
     * A 7-character #RRGGBB gets alphaHex inserted after the hash, so "#112233" with "80" gives
     * "#80112233"; a 9-character string keeps its own alpha.
     */
    fun appendAlphaChannel(colorRGB: String, alphaHex: String): String {
        if (colorRGB.length == 7 || colorRGB.length == 9) {
            return "#${if (colorRGB.length == 7) alphaHex else ""}${colorRGB.replace("#", "")}"
        }
        throw IllegalArgumentException("Unknown color")
    }

    fun floatToInt(channel: Float): Int {
        // Scaling by 256 and then clamping maps 1.0 to 255 and 0.5 to 128; negative input clamps
        // to 0.
        val output: Int = floor(channel * 256.0).coerceAtMost(255.0).toInt()
        return output.coerceAtLeast(0)
    }

    fun floatToString(channel: Float): String {
        return formatChannelDigit(floatToInt(channel))
    }

    /**
     * Adding 0.5 before truncation rounds each 0..1 channel to the nearest 0..255 step.
     */
    fun argb(alpha: Float, red: Float, green: Float, blue: Float): Int {
        return (alpha * 255.0f + 0.5f).toInt() shl 24 or
                ((red * 255.0f + 0.5f).toInt() shl 16) or
                ((green * 255.0f + 0.5f).toInt() shl 8) or
                (blue * 255.0f + 0.5f).toInt()
    }

    /**
     * Hue, saturation and brightness all fall in 0..1; pure blue (0,0,255) gives hue 4/6, about
     * 0.667. A supplied hsbvals array is filled and returned instead of a new one.
     */
    fun RGBtoHSB(r: Int, g: Int, b: Int, hsbvals: FloatArray? = null): FloatArray {
        val cmax: Int = r.coerceAtLeast(g).coerceAtLeast(b)
        val cmin: Int = r.coerceAtMost(g).coerceAtMost(b)
        var saturation: Float
        var hue: Float
        val brightness = cmax.toFloat() / 255.0f
        saturation = if (cmax != 0) (cmax - cmin).toFloat() / cmax.toFloat() else 0f
        if (saturation == 0f) {
            hue = 0f
        } else {
            val redc = (cmax - r).toFloat() / (cmax - cmin).toFloat()
            val greenc = (cmax - g).toFloat() / (cmax - cmin).toFloat()
            val bluec = (cmax - b).toFloat() / (cmax - cmin).toFloat()
            hue = if (r == cmax) bluec - greenc else if (g == cmax) 2.0f + redc - bluec else 4.0f + greenc - redc
            hue /= 6.0f
            if (hue < 0) {
                hue += 1.0f
            }
        }
        val hsb = hsbvals ?: FloatArray(3)
        hsb[0] = hue
        hsb[1] = saturation
        hsb[2] = brightness
        return hsb
    }

}
