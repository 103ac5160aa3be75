/*
 * Deletes a single photo message through the IPC SDK's camera message object. The result is posted
 * to the handler as MSG_DELETE_MESSAGE with 0 for success or 1 for failure. The camera message
 * object is created at construction and destroyed in onDestroy.
 */
package com.tuya.smart.ipc.messagecenter.model

import android.content.Context
import com.tuya.smart.android.camera.sdk.TuyaIPCSdk
import com.tuya.smart.android.camera.sdk.api.ITYCameraMessage
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.mvp.model.BaseModel
import com.tuya.smart.camera.base.utils.MessageUtil
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback
import com.tuya.smart.ipc.messagecenter.contract.CameraMJEPGContract.Model

class CameraPhotoModel constructor(context: Context, safeHandler: SafeHandler) : BaseModel(context, safeHandler) {
    private var mCameraMessage: ITYCameraMessage? = null

    /**
     * Wraps the single id in a one-element list for the list-based SDK call. Unlike the base media
     * model, there is no empty-id check, and a null mCameraMessage posts nothing.
     */
    fun deleteMessage(id: String) {
        mCameraMessage?.deleteMotionMessageList(arrayListOf(id), object : ITuyaResultCallback<Boolean?> {
            override fun onSuccess(result: Boolean?) {
                this@CameraPhotoModel.mHandler.sendMessage(
                    MessageUtil.getMessage(
                        Model.MSG_DELETE_MESSAGE, 0
                    )
                )
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                this@CameraPhotoModel.mHandler.sendMessage(
                    MessageUtil.getMessage(
                        Model.MSG_DELETE_MESSAGE, 1
                    )
                )

            }

        })
    }

    init {
        mCameraMessage = TuyaIPCSdk.getMessage()?.createCameraMessage()
    }

    /**
     * Releases the SDK object. Deletions requested afterwards are not supported.
     */
    override fun onDestroy() {
        mCameraMessage?.destroy()
    }
}
