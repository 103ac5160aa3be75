/*
 * Holds the video being cut and its initial clip range in LiveData so observers can react. setData
 * reads the file's duration and picks a clip of at most the first minute. It also decides how many
 * thumbnails to draw and how far apart they are, then posts both values. Because postValue is
 * asynchronous, the getters can still return null or old values right after setData.
 */
package com.tuya.smart.tuyasmart_videocutter.ui

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.tuya.smart.tuyasmart_videocutter.Config
import com.tuya.smart.tuyasmart_videocutter.bean.ClipInfo
import com.tuya.smart.tuyasmart_videocutter.bean.VideoInfo
import com.tuya.smart.tuyasmart_videocutter.helper.getVideoDuration
import java.io.IOException

class ClipManager(private val context: Context) {

    val videoInfoLD :MutableLiveData<VideoInfo> = MutableLiveData()
    val videoClipLD :MutableLiveData<ClipInfo> = MutableLiveData()

    fun getVideoInfo(): VideoInfo? {
        return videoInfoLD.value
    }

    fun getVideoClip(): ClipInfo? {
        return videoClipLD.value
    }


    @Throws(IOException::class)
    fun setData(mediaPath: String) {
        val videoInfo = VideoInfo()
        videoInfo.mMediaPath = mediaPath
        videoInfo.duration = getVideoDuration(context, videoInfo.mMediaPath)
        val clipInfo = ClipInfo()
        clipInfo.startClipMillSec = 0
        // clips are limited to the first minute
        if (videoInfo.duration > 60000L) {
            clipInfo.endClipMillSec = 60000L
            videoInfo.thumbGap = Config.thumbGap
            // For example, a 95000 ms video with a 10000 ms gap gives ceil(9.5) = 10 thumbnails,
            // and the last one covers the shorter tail.
            videoInfo.thumbCount = Math.ceil((videoInfo.duration * 1.0f / videoInfo.thumbGap).toDouble()).toInt()
        } else {
            clipInfo.endClipMillSec = videoInfo.duration
            // Short videos always get 10 thumbnails; for example, a 45000 ms video gets a gap of
            // 4500 ms.
            videoInfo.thumbGap = (videoInfo.duration / 10).toInt()
            videoInfo.thumbCount = 10
        }
        videoInfoLD.postValue(videoInfo)
        videoClipLD.postValue(clipInfo)
    }

}
