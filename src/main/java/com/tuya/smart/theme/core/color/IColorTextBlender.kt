/*
 * Declares nine pairs of members, each an Int property followed by a method returning a
 * ColorTextBlender, and every implementer must supply both halves of every pair.
 */
package com.tuya.smart.theme.core.color

interface IColorTextBlender {
    val n1: Int

    fun N1(): ColorTextBlender

    val n2: Int

    fun N2(): ColorTextBlender

    val n3: Int

    fun N3(): ColorTextBlender

    val n4: Int

    fun N4(): ColorTextBlender

    val n5: Int

    fun N5(): ColorTextBlender

    val n6: Int

    fun N6(): ColorTextBlender

    val n7: Int

    fun N7(): ColorTextBlender

    val n8: Int

    fun N8(): ColorTextBlender

    val n9: Int

    fun N9(): ColorTextBlender
}
