/*
 * Extracts thumbnails on a background thread, starting at time 0 and stepping thumbGap
 * milliseconds per frame, saving each as a JPEG in the external cache directory and reporting its
 * path and index through the callback on that thread. The retriever is shared with release(); both
 * lock this instance, and once release() sets it to null the loop returns at the next frame.
 */
package com.tuya.smart.tuyasmart_videocutter.helper

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever

class ThumbUtil(private val context: Context) {

    private var mMetadataRetriever: MediaMetadataRetriever? = MediaMetadataRetriever()
    private var mThread: Thread? = null

    fun getThumb(mediaPath: String, thumbGap: Int, thumbCount: Int, callback: (String, Int) -> Unit) {
        mThread = Thread {
            synchronized(this@ThumbUtil) { mMetadataRetriever?.setDataSource(mediaPath) }
            var mMillSec = 0L
            for (index in 0 until thumbCount) {
                synchronized(this@ThumbUtil) { mMetadataRetriever?.run {
                    val frameAtTime = getFrameAtTime(mMillSec)
                    // Each side is cut to one eighth; for example, a 1920×1080 frame becomes
                    // 240×135.
                    val frame = Bitmap.createScaledBitmap(frameAtTime, frameAtTime.width / 8, frameAtTime.height / 8, false)
                    frameAtTime.recycle()
                    context.externalCacheDir?.run {
                        val fileName = absolutePath + "thumbnail_$index"
                        writeToFile(frame, fileName)
                        callback.invoke(fileName, index)
                    }
                    // thumbGap is in milliseconds, getFrameAtTime expects microseconds
                    mMillSec += thumbGap.toLong() * 1000
                } } ?: return@Thread
            }
        }
        mThread?.start()
    }

    fun release() {
        synchronized(this) {
            mMetadataRetriever?.release()
            mMetadataRetriever = null
        }
    }
}
