/*
 * Read from Sunday: WEEKDAY 0111110 sets Monday to Friday, and WEEKEND 1000001 sets only Sunday
 * and Saturday.
 */
package com.tuya.smart.scene.model.constant

/**
 * A timer condition's repeat days, one flag a day from Sunday ("0000000": once).
 */
enum class TimerType(val type: String) {
    MODE_REPEAT_ONCE("0000000"),
    MODE_REPEAT_EVERYDAY("1111111"),
    MODE_REPEAT_WEEKDAY("0111110"),
    MODE_REPEAT_WEEKEND("1000001")
}
