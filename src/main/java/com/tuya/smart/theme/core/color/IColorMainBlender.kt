/*
 * Declares the theme color entry point. The getM methods return packed ARGB ints for each M color,
 * and the M methods return a ColorTextBlender for choosing N text colors on that background.
 * ColorMainBlender implements it.
 */
package com.tuya.smart.theme.core.color

interface IColorMainBlender {
    /**
     * get M Core Color
     */
    fun getM1(): Int

    fun getM1_1(): Int

    fun getM1_2(): Int

    fun getM2(): Int

    fun getM2_1(): Int

    fun getM2_2(): Int

    fun getM3(): Int

    fun getM3_1(): Int

    fun getM3_2(): Int

    fun getM4(): Int

    fun getM4_1(): Int

    fun getM4_2(): Int

    fun getM5(): Int

    fun getM5_1(): Int

    fun getM5_2(): Int


    /**
     * Pass in(M) to get the background text color
     */
    fun M1(): ColorTextBlender

    fun M1_1(): ColorTextBlender

    fun M1_2(): ColorTextBlender

    fun M2(): ColorTextBlender

    fun M2_1(): ColorTextBlender

    fun M2_2(): ColorTextBlender

    fun M3(): ColorTextBlender

    fun M3_1(): ColorTextBlender

    fun M3_2(): ColorTextBlender

    fun M4(): ColorTextBlender

    fun M4_1(): ColorTextBlender

    fun M4_2(): ColorTextBlender

    fun M5(): ColorTextBlender

    fun M5_1(): ColorTextBlender

    fun M5_2(): ColorTextBlender

    /**
     * Builds a blender from any color int, with forceMRule set for its first N lookup.
     */
    fun CustomMRuleColor(color: Int): ColorTextBlender // customize color
}
