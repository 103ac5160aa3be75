/*
 * Drives the inherited cloudVideo player for one video message and turns every result into a
 * message on mHandler, carrying 0 on success and 1 on failure. playState and downloading change
 * only inside callbacks (cancelDownload aside), so they show the last step the player confirmed
 * rather than the last call made. Frame progress reaches the handler only after onResume registers
 * the listener. A download runs through DownloadUtil: the player writes a timestamped mp4 under
 * DOWNLOAD_PATH, and a successful finish calls back into DownloadUtil to scan the file and tell
 * the user.
 */
package com.tuya.smart.ipc.messagecenter.model

import android.content.Context
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.camera.base.utils.MessageUtil
import com.tuya.smart.camera.camerasdk.typlayer.callback.AbsP2pCameraListener
import com.tuya.smart.camera.camerasdk.typlayer.callback.IRegistorIOTCListener
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationCallBack
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack
import com.tuya.smart.camera.camerasdk.typlayer.callback.ProgressCallBack
import com.tuya.smart.camera.utils.IPCCameraUtils
import com.tuya.smart.ipc.messagecenter.contract.CameraMJEPGContract.Model
import com.tuya.smart.ipc.messagecenter.utils.DownloadUtil
import com.tuya.smart.ipc.messagecenter.utils.ShareMessageUtil
import java.nio.ByteBuffer

/**
 * A camera video message's player over the message-video player: play, pause, resume and stop
 * (MSG_CLOUD_VIDEO_*), the voice on or off, the played position from each frame, the download into
 * the album's folder, the share through ShareMessageUtil and the message's deletion.
 */
class CameraVideoPlayModel(ctx: Context, devId: String, handler: SafeHandler) :
    BaseMediaPlayerModel(ctx, devId, handler), ICameraVideoPlayModel {

    /**
     * Set only from player callbacks, so it stays STATE_IDLE until the first play succeeds or
     * fails.
     */
    enum class CloudPlayState {
        STATE_IDLE, STATE_PLAYING, STATE_PAUSED, STATE_STOP, STATE_ERROR, STATE_COMPLETED
    }

    private var playState = CloudPlayState.STATE_IDLE
    /**
     * True from the download's start callback until its finish, a start failure or cancelDownload.
     */
    private var downloading = false

    /**
     * Each decoded frame posts one MSG_CLOUD_VIDEO_INFO carrying its progress and duration; the
     * frame's picture data is not read here.
     */
    private val listener = object : AbsP2pCameraListener() {
        override fun onReceiveFrameYUVData(sessionId: Int, y: ByteBuffer?, u: ByteBuffer?, v: ByteBuffer?, width: Int, height: Int, nFrameRate: Int, nIsKeyFrame: Int, timestamp: Long, nProgress: Long, nDuration: Long, camera: Any?) {
            val map = HashMap<String, Any>(2)
            map["progress"] = nProgress
            map["duration"] = nDuration
            mHandler.sendMessage(MessageUtil.getMessage(Model.MSG_CLOUD_VIDEO_INFO, 0, map))
        }
    }

    /** Sends what, 0 on success and 1 on failure, and moves to the given state on success. */
    private fun callback(what: Int, onSuccess: CloudPlayState?, onFailure: CloudPlayState? = null) = object : OperationCallBack {
        override fun onSuccess(sessionId: Int, requestId: Int, data: String?, camera: Any?) {
            // A null target leaves playState as it was. A failed pause or resume therefore changes
            // nothing, and cancelDownload passes null for both targets.
            onSuccess?.let { playState = it }
            mHandler.sendMessage(MessageUtil.getMessage(what, 0))
        }

        override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any?) {
            onFailure?.let { playState = it }
            mHandler.sendMessage(MessageUtil.getMessage(what, 1, errCode))
        }
    }

    override fun generateMonitor(monitor: IRegistorIOTCListener?) {
        cloudVideo?.generateCloudCameraView(monitor)
    }

    override fun playVideo(videoUrl: String?, startTime: Int, encrypt: String?) {
        // The first callback reports the start: PLAYING or ERROR, sent as MSG_CLOUD_VIDEO_PLAY.
        // The second sets COMPLETED or ERROR, closes the audio and sends MSG_CLOUD_VIDEO_STOP, the
        // same message a stopVideo result sends.
        cloudVideo?.playVideo(videoUrl, startTime, encrypt,
            callback(Model.MSG_CLOUD_VIDEO_PLAY, CloudPlayState.STATE_PLAYING, CloudPlayState.STATE_ERROR),
            object : OperationCallBack {
                override fun onSuccess(sessionId: Int, requestId: Int, data: String?, camera: Any?) {
                    playState = CloudPlayState.STATE_COMPLETED
                    cloudVideo?.audioClose()
                    mHandler.sendMessage(MessageUtil.getMessage(Model.MSG_CLOUD_VIDEO_STOP, 0))
                }

                override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any?) {
                    playState = CloudPlayState.STATE_ERROR
                    cloudVideo?.audioClose()
                    mHandler.sendMessage(MessageUtil.getMessage(Model.MSG_CLOUD_VIDEO_STOP, 1))
                }
            })
    }

    override fun pauseVideo() {
        cloudVideo?.pauseVideo(callback(Model.MSG_CLOUD_VIDEO_PAUSE, CloudPlayState.STATE_PAUSED))
    }

    override fun resumeVideo() {
        cloudVideo?.resumeVideo(callback(Model.MSG_CLOUD_VIDEO_RESUME, CloudPlayState.STATE_PLAYING))
    }

    override fun stopVideo() {
        cloudVideo?.stopVideo(callback(Model.MSG_CLOUD_VIDEO_STOP, CloudPlayState.STATE_STOP))
    }

    /**
     * Only STATE_PLAYING counts, so a paused, stopped or completed video reads false.
     */
    override fun isPlaying(): Boolean = playState == CloudPlayState.STATE_PLAYING

    override fun getPlayState(): CloudPlayState = playState

    override fun playVideoVoice() {
        // Mute 0 turns the voice on and mute 1 turns it off. On success, the player's data string
        // is passed on with the message.
        setMute(0)
    }

    override fun stopVideoVoice() {
        setMute(1)
    }

    private fun setMute(mute: Int) {
        cloudVideo?.setCloudVideoMute(mute, object : OperationDelegateCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String?) {
                mHandler.sendMessage(MessageUtil.getMessage(Model.MSG_CLOUD_VIDEO_MUTE, 0, data))
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                mHandler.sendMessage(MessageUtil.getMessage(Model.MSG_CLOUD_VIDEO_MUTE, 1))
            }
        })
    }

    override fun onResume() {
        cloudVideo?.registorOnP2PCameraListener(listener)
    }

    override fun shareVideo(playUrl: String?, encryptK: String?) {
        // A null address shares nothing. A null key still leaves the trailing "@", giving "url@".
        playUrl ?: return
        ShareMessageUtil.shareMediaWithParams(mContext, mapOf("mediaUrl" to "$playUrl@${encryptK ?: ""}", "type" to "3"), cloudVideo)
    }

    override fun downloadVideo(videoUrl: String, encrypt: String) {
        // The file is named by the current time in milliseconds, for example "1700000000000.mp4",
        // so separate downloads get separate files.
        val fileName = "${System.currentTimeMillis()}.mp4"
        // isImage false makes the scan treat the saved file as video/mp4. The player writes the
        // very file that the scan later reads.
        DownloadUtil.downloadCameraMedia(mContext, fileName, IPCCameraUtils.DOWNLOAD_PATH, { ready ->
            cloudVideo?.startVideoMessageDownload(videoUrl, encrypt, IPCCameraUtils.DOWNLOAD_PATH, fileName, null,
                object : OperationCallBack {
                    // This first callback only says that the download started.
                    override fun onSuccess(sessionId: Int, requestId: Int, data: String?, camera: Any?) {
                        downloading = true
                        mHandler.sendMessage(MessageUtil.getMessage(Model.MSG_CLOUD_VIDEO_DOWNLOAD, 0))
                    }

                    override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any?) {
                        downloading = false
                        mHandler.sendMessage(MessageUtil.getMessage(Model.MSG_CLOUD_VIDEO_DOWNLOAD, 1, errCode))
                    }
                }, object : ProgressCallBack {
                    override fun onProgress(sessionId: Int, requestId: Int, progress: Int, camera: Any?) {
                        mHandler.sendMessage(MessageUtil.getMessage(Model.MSG_CLOUD_VIDEO_DOWNLOAD_PROGRESS, 0, progress))
                    }
                }, object : OperationCallBack {
                    override fun onSuccess(sessionId: Int, requestId: Int, data: String?, camera: Any?) {
                        downloading = false
                        mHandler.sendMessage(MessageUtil.getMessage(Model.MSG_CLOUD_VIDEO_DOWNLOAD_FINISH, 0))
                        // Only a successful finish calls onSuc, so a failed download is never
                        // scanned or announced.
                        ready.onSuc()
                    }

                    override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any?) {
                        downloading = false
                        mHandler.sendMessage(MessageUtil.getMessage(Model.MSG_CLOUD_VIDEO_DOWNLOAD_FINISH, 1, errCode))
                    }
                })
        }, false)
    }

    override fun isDownloading(): Boolean = downloading

    override fun cancelDownload() {
        // The flag drops at once, before the player confirms; the player's reply arrives as
        // MSG_CLOUD_VIDEO_DOWNLOAD_STOP.
        downloading = false
        cloudVideo?.cancelCloudDataDownload(callback(Model.MSG_CLOUD_VIDEO_DOWNLOAD_STOP, null))
    }
}
