/*
 * Turns raw byte counts from a download into a whole-percent progress value on the video bean, and
 * pushes a React Native event only when that percent changes.
 */
package com.tuya.smart.rnplugin.tyrctencryptimagedownloadmanager.download

import com.facebook.react.bridge.ReactApplicationContext
import com.tuya.smart.rnplugin.tyrctencryptimagedownloadmanager.bean.VideoDownLoadBean
import com.tuya.smart.rnplugin.tyrctencryptimagedownloadmanager.util.EventHelper

class ProgressDownloadListenerImpl(private val context: ReactApplicationContext, private val videoBean: VideoDownLoadBean) :
        ProgressListener {
    /**
     * 传入已读取的字节数，总字节数,是否读取完毕
     */
    override fun onResponseProgress(bytesRead: Long, contentLength: Long, done: Boolean) {
        // An unknown (-1) or zero length is skipped, which also avoids dividing by zero.
        if (contentLength > 0) {
            // 124550138/155714053 * 100
            var progress = (100 * bytesRead / contentLength).toInt()
            // Comparing with the stored value sends one event per percent step instead of one per
            // read.
            if (videoBean.progress != progress) {
                videoBean.progress = progress
                val eventHelper = EventHelper()
                eventHelper.sendEvent(context, videoBean, 1)
            }
        }
    }
}
