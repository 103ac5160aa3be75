/*
 * One call that returns an int; guides are compared by it.
 */
package com.tuya.smart.homepage.mask

/** The order of a guide: the smaller shows first. */
interface OrderGetter {
    fun order(): Int
}
