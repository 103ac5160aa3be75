/*
 * Plays one stored audio clip for a device message and keeps the view's play and pause state in
 * step with it. Requests go to a CameraAudioModel built with mHandler, and the model reports
 * results back as messages to handleMessage. Two flags, isPlayEnd and isPlaying, are set only from
 * those messages, and together they decide what the single toggle in playPauseAudio does.
 * Lifecycle calls are passed on to the model: pausing the host also pauses audio, and destroying
 * it stops audio before the model is released.
 */
package com.tuya.smart.ipc.messagecenter.presenter

import android.content.Context
import android.os.Message

import com.tuya.smart.camera.base.presenter.BaseCameraPresenter
import com.tuya.smart.ipc.messagecenter.model.CameraAudioModel
import com.tuya.smart.ipc.messagecenter.model.ICameraAudioModel
import com.tuya.smart.ipc.messagecenter.view.ICameraAudioView
import com.tuya.smart.ipc.messagecenter.contract.CameraMJEPGContract.Model

/**
 * CameraAudioPresenter
 *
 * @constructor
 *
 * @param context 上下文 [Context]
 * @param devId 设备ID
 * @param view CameraAudioView
 * @param url 音频地址
 * @param encryptKey 加密因子
 */
class CameraAudioPresenter(context: Context, devId: String, view: ICameraAudioView, url: String, encryptKey: String) : BaseCameraPresenter(context) {

    private var mView: ICameraAudioView? = view
    private var mUrl: String = url
    private var mEncryptKey: String = encryptKey
    /**
     * Built once in init, so in practice it is not null after construction; the null checks only
     * guard the calls.
     */
    private var model: ICameraAudioModel? = null
    // 是否播放完成
    private var isPlayEnd = false
    // 是否正在播放
    private var isPlaying = false

    init {
        // The model posts every result to mHandler, which is why all state changes happen in
        // handleMessage and not in the request methods.
        model = CameraAudioModel(context, devId, mHandler)
    }

    /**
     * In the branches below, arg1 of 0 means success and any other value is treated as failure;
     * every message still reaches super.handleMessage.
     */
    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            // playback progress
            Model.MSG_CLOUD_VIDEO_INFO -> {
                if (mView != null) {
                    // The payload is cast without a check, so a model message whose obj is not a
                    // Map<String, Long> would throw here.
                    mView!!.updatePlayProgress(msg.obj as Map<String, Long>)
                }
            }

            // playback start result
            Model.MSG_CLOUD_AUDIO_PLAY -> {
                // On success isPlayEnd is cleared, so the next playPauseAudio call pauses instead
                // of restarting from the beginning.
                if (msg.arg1 == 0) {
                    isPlayEnd = false
                    isPlaying = true
                    if (mView != null) {
                        mView!!.showAudioPlaying()
                    }
                } else {
                    isPlaying = false
                    if (mView != null) {
                        mView!!.showAudioPause()
                    }
                }
            }

            // playback stopped
            Model.MSG_CLOUD_VIDEO_STOP -> {
                // Both flags are set before arg1 is checked, so after any stop the next toggle
                // calls playAudio and does not call resumeAudio.
                isPlayEnd = true
                isPlaying = false
                if (msg.arg1 == 0) {
                    if (model != null) {
                        // The model is told about the stop only when it reported success; on
                        // failure only the view changes.
                        model!!.onStopAudio()
                    }
                    if (mView != null) {
                        mView!!.showAudioPause()
                    }
                } else {
                    if (mView != null) {
                        mView!!.showAudioPause()
                    }
                }
            }

            // start playing the stored audio
            Model.MSG_CLOUD_MEDIA_DEVICE -> {
                // This uses the URL and key from the constructor, not the ones later passed to
                // playPauseAudio.
                if (mUrl != null && mEncryptKey != null) {
                    playAudio(mUrl, mEncryptKey)
                }
            }

            // close the page
            Model.MSG_DELETE_MESSAGE -> {
                if (msg.arg1 == 0) {
                    if (mView != null) {
                        mView!!.finishActivity()
                    }
                }
            }

            // paused
            Model.MSG_CLOUD_AUDIO_PAUSE -> {
                // A failed pause leaves both flags and the view unchanged.
                if (msg.arg1 == 0) {
                    isPlaying = false
                    if (mView != null) {
                        mView!!.showAudioPause()
                    }
                }
            }

            // resumed
            Model.MSG_CLOUD_AUDIO_RESUME -> {
                if (msg.arg1 == 0) {
                    isPlayEnd = false
                    isPlaying = true
                    if (mView != null) {
                        mView!!.showAudioPlaying()
                    }
                }
            }

            else -> {

            }

        }
        return super.handleMessage(msg)
    }

    override fun onResume() {
        model?.onResume()
    }

    override fun onPause() {
        model?.onPause()
        // The flags are not changed here; isPlaying clears only when the model answers with
        // MSG_CLOUD_AUDIO_PAUSE.
        pauseAudio()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Audio is stopped while the model still exists, and the model is destroyed only after
        // that.
        stopAudio()
        model?.onDestroy()
    }

    /**
     * 播放/暂停音频
     *
     * @param audioUrl 音频地址
     * @param encryptKey 加密因子
     */
    fun playPauseAudio(audioUrl: String, encryptKey: String) {
        // Example: right after construction both flags are false, so the first call goes to
        // resumeAudio; after MSG_CLOUD_AUDIO_PLAY with arg1 0 the next call pauses, and after any
        // MSG_CLOUD_VIDEO_STOP the next call plays again from the start.
        if (isPlayEnd) {
            playAudio(audioUrl, encryptKey)
        } else if (isPlaying) {
            pauseAudio()
        } else {
            resumeAudio()
        }
    }

    /**
     * 删除消息
     *
     */
    fun deleteMessage(id: List<String>) {
        model?.deleteMessage(id)
    }

    /**
     * 播放音频
     *
     * @param audioUrl 音频的连接
     * @param encryptKey 音频加密因子
     */
    private fun playAudio(audioUrl: String, encryptKey: String) {
        model?.playAudio(audioUrl, encryptKey)
    }

    /**
     * 暂停播放音频
     *
     */
    private fun pauseAudio() {
        model?.pauseAudio()
    }

    /**
     * 继续播放音频
     *
     */
    private fun resumeAudio() {
        model?.resumeAudio()
    }

    /**
     * 拖动跳转播放
     *
     * @param progress 目标点
     */
    fun seekTo(progress: Int) {
        if (mUrl != null && mEncryptKey != null) {
            // A seek restarts playback at the given point with the stored URL and key; the flags
            // change only when the model reports MSG_CLOUD_AUDIO_PLAY.
            model?.playAudio(mUrl, mEncryptKey, progress)
        }
    }

    /**
     * 停止播放音频
     *
     */
    private fun stopAudio() {
        model?.stopAudio()
    }

}
