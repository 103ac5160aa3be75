package com.tuya.smart.ui.util

/**
 * Request codes used by the timer screens to tell which action returned the data.
 */
object TimerRequestCode {
    // edit timer
    const val RC_TIMER_EDIT = 1

    // add timer
    const val RC_TIMER_ADD = 2

    // repeat - looper
    const val RC_TIMER_LOOPER = 3

}
