package com.tuya.smart.album.extend

import java.text.SimpleDateFormat
import java.util.TimeZone

/**
 * A null receiver is formatted as zero, "00:00".
 */
fun Long?.parseDuration(): String {
    val time = this ?: 0L
    // Hours are shown only from one hour up; 3,725,000 ms gives "01:02:05", 65,000 ms gives
    // "01:05".
    var patternStr = if (time >= 1000 * 60 * 60) {
        // HH:mm:ss
        "HH:mm:ss"
    } else {
        // mm:ss
        "mm:ss"
    }
    val formatter = SimpleDateFormat(patternStr)
    // a duration is not a point in time, so no local offset applies
    formatter.timeZone = TimeZone.getTimeZone("UTC")
    return formatter.format(time)
}
