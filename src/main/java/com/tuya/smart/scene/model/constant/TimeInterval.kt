/*
 * value is the string form, such as allDay; with custom, PreConditionExpr.start and end give the
 * window.
 */
package com.tuya.smart.scene.model.constant

/**
 * The named time windows of an automation's precondition; any other is a custom one.
 */
enum class TimeInterval(val value: String) {
    TIME_INTERVAL_ALL_DAY("allDay"),
    TIME_INTERVAL_DAY("daytime"),
    TIME_INTERVAL_NIGHT("night"),
    TIME_INTERVAL_CUSTOM("custom")
}
