/*
 * Carries a timer's date, loops and time strings, with the time zone id defaulting to the device's
 * current zone.
 */
package com.tuya.smart.scene.business.extensions

import java.util.TimeZone

data class TimerExpression(val date: String? = "",
                      val timeZoneId: String = TimeZone.getDefault().id,
                      val loops: String? = "",
                      val time: String? = "")
