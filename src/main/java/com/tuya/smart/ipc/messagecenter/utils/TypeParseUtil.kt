/*
 * Sorts a camera message into one media type code based on which attachment list it carries. Video
 * URLs ending in .mjpeg get their own code.
 */
package com.tuya.smart.ipc.messagecenter.utils

import com.tuya.smart.ipc.messagecenter.bean.CameraMessageBean

object TypeParseUtil {

    const val TYPE_VIDEO = 100
    const val TYPE_AUDIO = 101
    const val TYPE_PIC = 102
    const val TYPE_NA = 103
    const val TYPE_MJEPG = 104


    /**
     * The checks run in order: videos, then audios, then pictures, else TYPE_NA. Only the first
     * video URL decides between MJPEG and plain video.
     */
    fun makeMediaType(bean: CameraMessageBean): Int {
        return when {
            !bean.attachVideos.isNullOrEmpty() -> {
                if (isMTEPGMediaType(bean.attachVideos[0])) {
                    TYPE_MJEPG
                } else {
                    TYPE_VIDEO
                }
            }
            !bean.attachAudios.isNullOrEmpty() -> {
                TYPE_AUDIO
            }
            bean.attachPics?.isNotEmpty() == true -> {
                TYPE_PIC
            }
            else -> {
                TYPE_NA
            }
        }
    }

    fun isMTEPGMediaType(url: String?): Boolean {
        // The query string is dropped before a case-insensitive suffix check, so "clip.MJPEG?t=1"
        // is true and a null URL is false.
        return url?.split("?")?.get(0)?.endsWith(".mjpeg", true) == true
    }

}
