/*
 * Each constant's type is the exact inputType string a SchemaExt carries; countdown and percent
 * each have a second variant ending in 1.
 */
package com.tuya.smart.scene.model.constant

/**
 * How a DP's value is entered, from the input type its schema extension names; any other input
 * type is a normal value.
 */
enum class DeviceDpValueType(val type: String) {
    DP_VALUE_TYPE_COUNTDOWN("countdown"),
    DP_VALUE_TYPE_COUNTDOWN_1("countdown1"),
    DP_VALUE_TYPE_PERCENT("percent"),
    DP_VALUE_TYPE_PERCENT_1("percent1"),
    DP_VALUE_TYPE_NORMAL("")
}
