/*
 * Deletes a single photo message through CameraPhotoModel, which posts the result to mHandler.
 * When MSG_DELETE_MESSAGE reports success, the view closes its page.
 */
package com.tuya.smart.ipc.messagecenter.presenter

import android.content.Context
import android.os.Message

import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.ipc.messagecenter.model.CameraPhotoModel
import com.tuya.smart.ipc.messagecenter.view.ICameraPhotoView
import com.tuya.smart.ipc.messagecenter.contract.CameraMJEPGContract.Model

class CameraPhotoPresenter(context: Context, view: ICameraPhotoView): BasePresenter(context) {

    private var mView: ICameraPhotoView? = view
    private var mModel: CameraPhotoModel? = null

    init {
        mModel = CameraPhotoModel(context, mHandler)
    }

    /**
     * 删除消息
     *
     */
    fun deleteMessage(id: String) {
        if (mModel != null) {
            mModel!!.deleteMessage(id)
        }
    }

    /**
     * The model is destroyed before the base presenter's own cleanup runs.
     */
    override fun onDestroy() {
        if (mModel != null) {
            mModel!!.onDestroy()
        }
        super.onDestroy()
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            // close the page
            Model.MSG_DELETE_MESSAGE -> {
                // Any non-zero arg1 leaves the page open and shows no message.
                if (msg.arg1 == 0) {
                    if (mView != null) {
                        mView!!.finishActivity()
                    }
                }
            }
            else -> {
                // do nothing.
            }
        }
        return super.handleMessage(msg)
    }
}
