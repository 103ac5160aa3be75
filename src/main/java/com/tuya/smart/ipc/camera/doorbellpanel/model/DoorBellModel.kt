/*
 * Model for a doorbell panel. It first resolves the device bean, either from the SDK's home cache
 * or through DeviceInfoUtils. Only after that succeeds does it register on the event bus, create
 * the MQTT camera manager and read the current doorbell picture. Picture data reaches the
 * presenter through resultSuccess or resultError with IDoorBellModel codes, both at init and
 * whenever a DOOR_BELL_PICTURE event arrives on the main thread. onDestroy undoes the
 * registrations under the same device-bean guard that initData uses.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.model

import android.content.Context

import com.tuya.smart.android.base.TuyaSmartSdk
import com.tuya.smart.android.camera.sdk.TuyaIPCSdk
import com.tuya.smart.android.common.utils.SafeHandler
import com.tuya.smart.android.mvp.model.BaseModel
import com.tuya.smart.camera.base.utils.DeviceInfoUtils
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager
import com.tuya.smart.camera.devicecontrol.mode.DoorBellFeedbackMode
import com.tuya.smart.camera.utils.L
import com.tuya.smart.camera.utils.event.CameraNotifyEvent
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel
import com.tuya.smart.sdk.bean.DeviceBean

/**
 * Implementing CameraNotifyEvent lets the event bus deliver onEventMainThread once initData has
 * registered this object.
 */
class DoorBellModel(ctx: Context?, handler: SafeHandler?, val devId: String?) : BaseModel(ctx, handler), IDoorBellModel, CameraNotifyEvent {

    private var mDeviceBean: DeviceBean? = null

    /**
     * This stays null until the device bean resolves to a non-null value, so every use is
     * null-checked.
     */
    private var mMqttSmartCamera: ITuyaMqttCameraDeviceManager? = null

    companion object {
        private const val TAG = "DoorBellModel"
    }

    override fun sendDoorBellCall(mode: DoorBellFeedbackMode?) {
        // Before init, or when the device lacks doorbell feedback, the mode is dropped and only a
        // log line is written.
        if (mMqttSmartCamera != null && mMqttSmartCamera!!.isSupportDoorBellFeedback) {
            mMqttSmartCamera?.setDoorBellFeedback(mode)
        } else {
            L.i(TAG, "sendDoorBellCall failed")
        }
    }

    override fun initDeviceBean(callback: (DeviceBean?, Boolean) -> Unit) {
        val bean = object : DeviceInfoUtils.GetDeviceBeanCallback {
            override fun success(deviceBean: DeviceBean?) {
                mDeviceBean = deviceBean
                // initData runs before the callback, so the camera manager already exists when the
                // caller receives the bean.
                initData()
                callback(deviceBean, true)
            }

            override fun failed(msg: String?, code: String?) {
                L.d(TAG, "initDeviceBean fail, msg: $msg, code: $code")
                callback(null, false)
            }

        }
        // Use the cached device when available, otherwise fetch it
        val cachedBean = TuyaIPCSdk.getHomeProxy().dataInstance.getDeviceBean(devId)
        if (cachedBean != null) {
            // On the cached path, success runs inside this call, so the callback fires before
            // initDeviceBean returns.
            bean?.success(cachedBean)
        } else {
            DeviceInfoUtils.getDeviceBean(devId, bean)
        }
    }


    override fun onEventMainThread(event: CameraNotifyModel) {
        L.d(TAG, "CameraNotifyModel " + event)
        when (event.action) {
            CameraNotifyModel.ACTION.DOOR_BELL_PICTURE -> doorBellPictureEventDeal()
            else -> {

            }
        }
    }

    private fun doorBellPictureEventDeal() {
        // Unlike the read at init, a null picture here is reported with
        // MSG_DOORBELL_PICTURE_FAILURE, while an empty string still counts as success.
        val message: String? = mMqttSmartCamera?.getDoorBellPicture()?.toString()
        if (message != null) {
            resultSuccess(IDoorBellModel.MSG_DOORBELL_PICTURE_SUC, message)

        } else {
            resultError(IDoorBellModel.MSG_DOORBELL_PICTURE_FAILURE, "door_bell_picture_error", "null")
        }
    }

    private fun initData() {
        // A null bean passed to success skips all registration, and onDestroy's matching guard
        // then skips all cleanup.
        if (mDeviceBean != null) {
            TuyaSmartSdk.getEventBus().register(this)
            mMqttSmartCamera = MqttIPCCameraDeviceManager(
                devId,
                this
            )
            mMqttSmartCamera?.registorTuyaDeviceListener()

            getDoorBellPicture()
        }
    }

    private fun getDoorBellPicture() {
        val message: String? = mMqttSmartCamera?.getDoorBellPicture()?.toString()
        // At init, a missing or empty picture is skipped without sending any message.
        if (message != null && message.isNotEmpty()) {
            resultSuccess(IDoorBellModel.MSG_DOORBELL_PICTURE_SUC, message)
        }
    }

    override fun onDestroy() {
        // The guard mirrors initData, so only the registrations made there are undone, and the
        // manager is cleared afterwards.
        if (mDeviceBean != null) {
            TuyaSmartSdk.getEventBus().unregister(this)
            mMqttSmartCamera?.let {
                it.unRegistorTuyaDeviceListener()
            }
            mMqttSmartCamera = null
        }
    }
}
