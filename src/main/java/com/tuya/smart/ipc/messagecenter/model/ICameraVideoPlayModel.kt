/*
 * Implemented by CameraVideoPlayModel, whose CloudPlayState is what getPlayState returns, so the
 * interface and that class refer to each other.
 */
package com.tuya.smart.ipc.messagecenter.model

import com.tuya.smart.camera.camerasdk.typlayer.callback.IRegistorIOTCListener

/**
 * A video message's player: it plays the message's video from the cloud on the page's monitor,
 * with or without its voice, shares, downloads and deletes it; results arrive on the presenter's
 * handler.
 */
interface ICameraVideoPlayModel : IMediaPlayerModel {
    fun generateMonitor(monitor: IRegistorIOTCListener?)

    /**
     * The address and the key may be null and are passed on as given.
     */
    fun playVideo(videoUrl: String?, startTime: Int, encrypt: String?)

    fun pauseVideo()

    fun resumeVideo()

    fun stopVideo()

    fun isPlaying(): Boolean

    fun getPlayState(): CameraVideoPlayModel.CloudPlayState

    fun playVideoVoice()

    fun stopVideoVoice()

    fun onResume()

    fun shareVideo(playUrl: String?, encryptK: String?)

    fun downloadVideo(videoUrl: String, encrypt: String)

    /**
     * In CameraVideoPlayModel this is true from a download's start until it finishes, fails or is
     * cancelled.
     */
    fun isDownloading(): Boolean

    fun cancelDownload()

    fun deleteMessage(ids: List<String>)
}
