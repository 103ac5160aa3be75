/*
 * Defines the contract between a media-message screen and its model: the message codes a model
 * posts to its handler, the operations a model offers, and the callbacks a view implements. The
 * models shown here do not return results directly. Each asynchronous SDK result is posted to the
 * handler as a message with one of these codes, plus 0 on success or 1 on failure, and the handler
 * side then drives the View methods.
 */
package com.tuya.smart.ipc.messagecenter.contract

import com.tuya.smart.camera.camerasdk.typlayer.callback.IRegistorIOTCListener
import com.tuya.smart.ipc.messagecenter.bean.MJPEGInfoItemBean

class CameraMJEPGContract {

    interface Model {

        /**
         * These are the handler message codes. Video codes run from 10099 to 10109 and audio and
         * other codes from 11001 to 11006, so the two ranges never collide and each code can be
         * switched on alone.
         */
        companion object {
            const val MSG_CLOUD_MEDIA_DEVICE = 10099
            const val MSG_CLOUD_VIDEO_INFO = 10100
            const val MSG_CLOUD_VIDEO_PLAY = 10101
            const val MSG_CLOUD_VIDEO_PAUSE = 10102
            const val MSG_CLOUD_VIDEO_RESUME = 10103
            const val MSG_CLOUD_VIDEO_STOP = 10104
            const val MSG_CLOUD_VIDEO_MUTE = 10105
            const val MSG_CLOUD_VIDEO_DOWNLOAD = 10106
            const val MSG_CLOUD_VIDEO_DOWNLOAD_PROGRESS = 10107
            const val MSG_CLOUD_VIDEO_DOWNLOAD_FINISH = 10108
            const val MSG_CLOUD_VIDEO_DOWNLOAD_STOP = 10109
            const val MSG_CLOUD_AUDIO_PLAY = 11001
            const val MSG_CLOUD_AUDIO_PAUSE = 11002
            const val MSG_CLOUD_AUDIO_RESUME = 11003
            const val MSG_CLOUD_AUDIO_STOP = 11004
            const val MSG_DELETE_MESSAGE = 11005
            const val MSG_MJEPG_CONVERT_FRAME = 11006
        }

        /**
         * The startTime parameter is a playback offset and encrypt is the key paired with the URL.
         * Both are nullable here, unlike downloadVideoItem.
         */
        fun playVideo(videoUrl: String?, startTime: Int, encrypt: String?)
        fun onDestroy()
        fun isPlaying(): Boolean
        fun downloadVideoItem(videoUrl: String, encrypt: String)
        fun stopVideo()
        fun pauseVideo()
        fun resumeVideo()
        fun playVideoVoice()
        fun stopVideoVoice()
        /**
         * Takes a list so several messages can be deleted in one request, which answers with a
         * single MSG_DELETE_MESSAGE.
         */
        fun deleteMsg(id: MutableList<String>)

        fun onPause()
        fun onResume()
        fun generateMonitor(monitor: IRegistorIOTCListener?)
        fun downloadImageItem(bean: MJPEGInfoItemBean)
        fun getPlayState(): MJEPGPlayState
        fun startConvertIFrameToImageForVideoMessage(videoUrl: String, encrypt: String)
        fun cancelConvertIFrameToImageForVideoMessage()
        fun shareImage(bean: MJPEGInfoItemBean)
        fun shareVideo(playUrl: String?, encryptK: String?)
        fun cancelDownload()
    }

    /**
     * The UI side. showToast takes an Int, and showDownloadProgress takes a position that the
     * download-progress messages presumably feed.
     */
    interface View {
        fun showToast(fail: Int)

        fun showLoading()
        fun hideLoading()
        fun updateImages(items: List<MJPEGInfoItemBean>)
        fun turnOnCarousel()
        fun showDownloadDialog()
        fun hideDownloadDialog()
        fun showDownloadProgress(pos: Int)
        fun finishActivity()
    }
}
