/*
 * Splits a list into consecutive sublist views of at most size elements; a list no longer than
 * size comes back whole.
 */
package com.tuya.smart.ipc.localphotovideo.utils

fun <T> List<T>.segment(size: Int): List<List<T>> {
    return if (this.size > size) {
        val result = ArrayList<List<T>>()
        for (i in this.indices step size) {
            // Clamps the last chunk: with 5 items and size 2 this gives [0,2), [2,4), [4,5).
            val endIndex = if (i + size > this.size) this.size else i + size
            result.add(this.subList(i, endIndex))
        }
        result
    } else listOf(this)
}
