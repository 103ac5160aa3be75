/*
 * Both bounds default to 0, so an unset clip spans nothing.
 */
package com.tuya.smart.tuyasmart_videocutter.bean

/** The span of the video that is kept, in ms from its start. */
class ClipInfo {
    var startClipMillSec: Long = 0
    var endClipMillSec: Long = 0
}
