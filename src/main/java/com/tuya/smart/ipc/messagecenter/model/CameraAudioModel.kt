/*
 * Plays, pauses, resumes and stops audio for a media message through the shared cloud player. Each
 * result is posted to the handler under the contract's audio codes. A P2P listener, attached in
 * onResume and removed by the base onPause, records the playback position and length. It also
 * posts them as MSG_CLOUD_VIDEO_INFO. The two-argument playAudio resumes from that recorded
 * position, and onStopAudio resets it so the next play starts from 0.
 */
package com.tuya.smart.ipc.messagecenter.model

import android.content.Context
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.camera.base.utils.MessageUtil
import com.tuya.smart.camera.camerasdk.typlayer.callback.AbsP2pCameraListener
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationCallBack
import com.tuya.smart.ipc.messagecenter.contract.CameraMJEPGContract.Model

class CameraAudioModel constructor(ctx: Context?, devId: String, handler: SafeHandler?) : BaseMediaPlayerModel(ctx, devId, handler), ICameraAudioModel {

    /**
     * Created before onResume registers it. The base class's onPause unregisters it, so progress
     * is only tracked between onResume and onPause.
     */
    private val listener = object : AbsP2pCameraListener() {
        override fun onReceiveAudioBufferData(
            nSampleRate: Int,
            nChannelNum: Int,
            nBitWidth: Int,
            nTimeStamp: Long,
            progress: Long,
            duration: Long
        ) {
            // A buffer reporting both progress and duration as 0 carries no position. It is
            // skipped so it cannot reset the stored position or post a zero update.
            if (progress == 0L && duration == 0L) {
                return
            }
            // Longs are narrowed to Int for storage, while the map below keeps the original Long
            // values.
            mProgress = progress.toInt()
            mDuration = duration.toInt()
            // A two-entry map sized to fit exactly. The handler receives progress and duration
            // under these keys, for example {progress=5000, duration=30000}.
            val map = HashMap<String, Any>(2)
            map["progress"] = progress
            map["duration"] = duration
            mHandler.sendMessage(MessageUtil.getMessage(Model.MSG_CLOUD_VIDEO_INFO, 0, map))
        }
    }

    /**
     * Starts at an explicit offset supplied by the caller. The first callback reports the start as
     * MSG_CLOUD_AUDIO_PLAY, and the second reports the end of playback.
     */
    override fun playAudio(audioUrl: String, encryptKey: String, progress: Int) {
        cloudVideo?.playAudio(
            audioUrl, progress, encryptKey,
            object : OperationCallBack {
                override fun onSuccess(sessionId: Int, requestId: Int, data: String?, camera: Any?) {
                    mHandler.sendMessage(MessageUtil.getMessage(Model.MSG_CLOUD_AUDIO_PLAY, 0, data))
                }

                override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any?) {
                    mHandler.sendMessage(MessageUtil.getMessage(Model.MSG_CLOUD_AUDIO_PLAY, 1, errCode))
                }
            }, object : OperationCallBack {
                // Whether it succeeds or fails, the end callback first closes audio and then posts
                // MSG_CLOUD_VIDEO_STOP, so audio is released in both outcomes.
                override fun onSuccess(sessionId: Int, requestId: Int, data: String?, camera: Any?) {
                    cloudVideo?.audioClose()
                    mHandler.sendMessage(MessageUtil.getMessage(Model.MSG_CLOUD_VIDEO_STOP, 0, data))
                }

                override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any?) {
                    cloudVideo?.audioClose()
                    mHandler.sendMessage(MessageUtil.getMessage(Model.MSG_CLOUD_VIDEO_STOP, 1, errCode))
                }
            }

        )
    }

    /**
     * Same as the overload above, but it starts at mProgress, the last position the listener saw.
     * For example, after an update of 5000 it resumes there, and after onStopAudio it starts at 0.
     */
    override fun playAudio(audioUrl: String, encryptKey: String) {
        cloudVideo?.playAudio(
            audioUrl, mProgress, encryptKey,
            object :  OperationCallBack {
                override fun onSuccess(sessionId: Int, requestId: Int, data: String?, camera: Any?) {
                    mHandler.sendMessage(MessageUtil.getMessage(Model.MSG_CLOUD_AUDIO_PLAY, 0, data))
                }

                override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any?) {
                    mHandler.sendMessage(MessageUtil.getMessage(Model.MSG_CLOUD_AUDIO_PLAY, 1, errCode))
                }
            }, object : OperationCallBack {
                override fun onSuccess(sessionId: Int, requestId: Int, data: String?, camera: Any?) {
                    cloudVideo?.audioClose()
                    mHandler.sendMessage(MessageUtil.getMessage(Model.MSG_CLOUD_VIDEO_STOP, 0, data))
                }

                override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any?) {
                    cloudVideo?.audioClose()
                    mHandler.sendMessage(MessageUtil.getMessage(Model.MSG_CLOUD_VIDEO_STOP, 1, errCode))
                }
            }
        )
    }

    /**
     * Pauses without clearing mProgress, so a later playAudio without an offset continues from the
     * stored position.
     */
    override fun pauseAudio() {
        cloudVideo?.pauseAudio(
            object : OperationCallBack {
                override fun onSuccess(sessionId: Int, requestId: Int, data: String?, camera: Any?) {
                    mHandler.sendMessage(MessageUtil.getMessage(Model.MSG_CLOUD_AUDIO_PAUSE, 0, data))
                }

                override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any?) {
                    mHandler.sendMessage(MessageUtil.getMessage(Model.MSG_CLOUD_AUDIO_PAUSE, 1, errCode))
                }
            }
        )
    }

    override fun resumeAudio() {
        cloudVideo?.resumeAudio(
            object :  OperationCallBack {
                override fun onSuccess(sessionId: Int, requestId: Int, data: String?, camera: Any?) {
                    mHandler.sendMessage(MessageUtil.getMessage(Model.MSG_CLOUD_AUDIO_RESUME, 0, data))
                }

                override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any?) {
                    mHandler.sendMessage(MessageUtil.getMessage(Model.MSG_CLOUD_AUDIO_RESUME, 1, errCode))
                }
            }
        )
    }

    /**
     * Does not reset mProgress itself. The caller must also call onStopAudio if the next play
     * should start from the beginning.
     */
    override fun stopAudio() {
        cloudVideo?.stopAudio(
            object : OperationCallBack {
                override fun onSuccess(sessionId: Int, requestId: Int, data: String?, camera: Any?) {
                    mHandler.sendMessage(MessageUtil.getMessage(Model.MSG_CLOUD_AUDIO_STOP, 0, data))
                }

                override fun onFailure(sessionId: Int, requestId: Int, errCode: Int, camera: Any?) {
                    mHandler.sendMessage(MessageUtil.getMessage(Model.MSG_CLOUD_AUDIO_STOP, 1, errCode))
                }
            }
        )
    }

    override fun onStopAudio() {
        mProgress = 0
    }

    /**
     * Attaches the progress listener. Without this call mProgress stays unchanged and no
     * MSG_CLOUD_VIDEO_INFO is posted.
     */
    override fun onResume() {
        cloudVideo?.registorOnP2PCameraListener(listener)
    }

    companion object {
        const val TAG = "CameraAudioModel"
    }
}
