/*
 * Base for media-message models. Construction creates a cloud video player from the IPC SDK, has
 * it create a cloud device backed by the app cache directory, and creates a camera message object
 * used for deletions. Every asynchronous SDK result is turned into a handler message carrying a
 * contract code and 0 for success or 1 for failure. Subclasses share cloudVideo and the mProgress
 * and mDuration fields. onDestroy releases both SDK objects, so the model must not be used after
 * it.
 */
package com.tuya.smart.ipc.messagecenter.model

import android.content.Context
import com.tuya.smart.android.camera.sdk.TuyaIPCSdk
import com.tuya.smart.android.camera.sdk.api.ITYCameraMessage
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.mvp.model.BaseModel
import com.tuya.smart.camera.base.utils.MessageUtil
import com.tuya.smart.camera.camerasdk.typlayer.callback.OperationDelegateCallBack
import com.tuya.smart.camera.ipccamerasdk.msgvideo.ITYCloudVideo
import com.tuya.smart.camera.utils.AppUtils
import com.tuya.smart.camera.utils.L
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.ipc.messagecenter.contract.CameraMJEPGContract.Model

abstract class BaseMediaPlayerModel constructor(ctx: Context?, devId: String, handler: SafeHandler?) : BaseModel(ctx, handler), IMediaPlayerModel {

    private var mCameraBusiness: ITYCameraMessage? = null

    @JvmField
    protected var cloudVideo: ITYCloudVideo? = null
    /**
     * These hold the last playback position and length, written by subclass listeners. For
     * example, CameraAudioModel resumes audio from mProgress.
     */
    protected var mProgress = 0
    protected var mDuration = 0

    private fun initCameraVideoPlayer(devId: String) {
        val sdkManager = TuyaIPCSdk.getMessage()
        cloudVideo = sdkManager?.createVideoMessagePlayer()
        val context = AppUtils.getContext()
        val cacheDir = context.cacheDir
        val cachePath = cacheDir.path

        // The outcome arrives later as MSG_CLOUD_MEDIA_DEVICE. On success it carries 0 and the
        // data string, and on failure it carries 1 and the error code. If the SDK returned no
        // player, nothing is posted.
        cloudVideo?.createCloudDevice(cachePath, devId, object : OperationDelegateCallBack {
            override fun onSuccess(sessionId: Int, requestId: Int, data: String) {
                mHandler.sendMessage(MessageUtil.getMessage(Model.MSG_CLOUD_MEDIA_DEVICE, 0, data))
            }

            override fun onFailure(sessionId: Int, requestId: Int, errCode: Int) {
                mHandler.sendMessage(MessageUtil.getMessage(Model.MSG_CLOUD_MEDIA_DEVICE, 1, errCode))
            }
        })
    }

    /**
     * Detaches the playback listener that CameraAudioModel.onResume attaches, so pause and resume
     * must be called as a pair.
     */
    override fun onPause() {
        cloudVideo?.removeOnDelegateP2PCameraListener()
    }

    override fun onDestroy() {
        cloudVideo?.deinitCloudVideo()
        mCameraBusiness?.destroy()
    }

    protected fun getCloudVideo(): ITYCloudVideo? = cloudVideo

    /**
     * An empty list is logged and returns without posting any message. A null mCameraBusiness also
     * posts nothing, so callers cannot rely on always getting MSG_DELETE_MESSAGE.
     */
    fun deleteMessage(ids: List<String>) {
        if (ids.isEmpty()) {
            L.e(TAG, "ids is null, deleteMessage fail")
            return
        }
        mCameraBusiness?.deleteMotionMessageList(ids, object : ITuyaResultCallback<Boolean?> {
            override fun onSuccess(result: Boolean?) {
                mHandler.sendMessage(MessageUtil.getMessage(Model.MSG_DELETE_MESSAGE, 0))
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                mHandler.sendMessage(MessageUtil.getMessage(Model.MSG_DELETE_MESSAGE, 1))
            }
        })
    }

    /**
     * Kotlin runs initializers in declaration order. This block sits after the null initializers
     * of mCameraBusiness and cloudVideo, so its assignments are not overwritten.
     */
    init {
        initCameraVideoPlayer(devId)
        mCameraBusiness = TuyaIPCSdk.getMessage()?.createCameraMessage()
    }

    companion object {
        const val TAG = "BaseMediaPlayerModel"
    }
}
