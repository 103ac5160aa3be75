/*
 * Turns raw upload byte counts into a whole percentage stored on the shared VideoBean, and emits a
 * progress event only when that percentage changes.
 */
package com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.progress

import com.facebook.react.bridge.ReactApplicationContext
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.bean.VideoBean
import com.tuya.smart.rnplugin.tyrctimageencryptuploadmanager.utils.EventHelper

class ProgressRequestListenerImpl(
    private val context: ReactApplicationContext,
    private val videoBean: VideoBean
) : ProgressRequestListener {

    override fun onRequestProgress(bytesWritten: Long, contentLength: Long, done: Boolean) {
        if (contentLength > 0) {
            // Multiplying before dividing keeps whole-number precision: 512 of 2048 bytes gives
            // 51200 / 2048 = 25. A zero or negative length skips reporting.
            val progress = (100 * bytesWritten / contentLength).toInt()
            if (videoBean.progress != progress) {
                videoBean.progress = progress
                // 1: progress event
                EventHelper().sendEvent(context, videoBean, 1)
            }
        }
    }
}
