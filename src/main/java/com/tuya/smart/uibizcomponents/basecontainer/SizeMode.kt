/*
 * Four ways a Size value is read: exact, minimum, maximum or range.
 */
package com.tuya.smart.uibizcomponents.basecontainer

enum class SizeMode {
    EXACTLY,
    MIN,
    MAX,
    RANGE
}
