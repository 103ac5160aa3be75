/*
 * Presenter for the doorbell panel that connects an IDoorBellModel to an IDoorBellView.
 * getDeviceBean shows loading, asks the model for the device, caches the returned DeviceBean and
 * hands it to the caller. The isToco, isRN and isCommonCameraBlack checks read that cached bean,
 * so they only give real answers after that callback has run. Picture results from the model come
 * back as handler messages and are forwarded to the view in handleMessage.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.presenter

import android.content.Context
import android.os.Message
import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.android.mvp.model.BaseModel
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.camera.devicecontrol.mode.DoorBellFeedbackMode
import com.tuya.smart.ipc.camera.doorbellpanel.model.DoorBellModel
import com.tuya.smart.ipc.camera.doorbellpanel.model.IDoorBellModel
import com.tuya.smart.ipc.camera.doorbellpanel.view.IDoorBellView
import com.tuya.smart.sdk.bean.DeviceBean

class DoorBellPresenter(context: Context?, val devId: String?, val mView: IDoorBellView) : BasePresenter(context) {
    private var mDeviceBean: DeviceBean? = null
    /**
     * The model gets this presenter's mHandler, so its MSG_DOORBELL_PICTURE_* messages arrive in
     * handleMessage below.
     */
    private val mModel: IDoorBellModel = DoorBellModel(context, mHandler, devId)

    companion object {
        /**
         * toco的摄像机
         */
        private const val UI_NAME_DOORBELL = "TOSEECamera"
        /**
         * RN 面板类型
         */
        private const val UI_TYPE_RN = "RN"

        private const val UI_NAME_COMMON_CAMERA_2 = "commonCamera2"

    }

    /**
     * This and the next two checks use safe calls, so they return false while mDeviceBean is null.
     */
    fun isToco(): Boolean {
        return mDeviceBean?.uiName == UI_NAME_DOORBELL
    }

    fun isRN(): Boolean {
        return UI_TYPE_RN == mDeviceBean?.productBean?.uiInfo?.type
    }

    fun isCommonCameraBlack(): Boolean {
        return UI_NAME_COMMON_CAMERA_2 == mDeviceBean?.uiName
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            IDoorBellModel.MSG_DOORBELL_PICTURE_SUC -> loadPicture(msg)
            IDoorBellModel.MSG_DOORBELL_PICTURE_FAILURE -> loadFailurePicture(msg)
        }
        // Handled messages still go on to the superclass handler.
        return super.handleMessage(msg)
    }


    /**
     * 获取设备信息
     * @param callback
     */
    fun getDeviceBean(callback: (deviceBean: DeviceBean?, isSuccess: Boolean) -> Unit) {
        mView.showLoading()
        mModel.initDeviceBean { deviceBean, isSuccess ->
            mDeviceBean = deviceBean
            mView.hideLoading()
            callback(deviceBean, isSuccess)
        }
    }

    private fun loadPicture(msg: Message) {
        // msg.obj must be a Result whose obj is a String, or the casts throw ClassCastException.
        val result = msg.obj as Result
        mView.loadPicture(result.obj as String)
    }

    private fun loadFailurePicture(msg: Message) {
        val result = msg.obj as Result
        val errorMsg = result.errorCode
        mView.errorPictureStatue(errorMsg, 2)
    }

    /**
     * The model is cast to BaseModel to release it, so it only works while the implementation
     * extends BaseModel.
     */
    override fun onDestroy() {
        (mModel as BaseModel).onDestroy()
        super.onDestroy()
    }

    /**
     * 发送门铃呼叫反馈
     */
    fun sendCall(mode: DoorBellFeedbackMode) {
        mModel.sendDoorBellCall(mode)
    }

}
