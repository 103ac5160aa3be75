/*
 * All fields start empty or zero until set; nothing here computes them.
 */
package com.tuya.smart.tuyasmart_videocutter.bean

/** The video being cut: its path, length in ms, and the gap in ms and number of its thumbnails. */
class VideoInfo {
    var mMediaPath: String = ""
    var duration: Long = 0
    var thumbGap: Int = 0
    var thumbCount: Int = 0
}
