package com.tuya.smart.ipc.camera.doorbellpanel.model

import com.tuya.smart.camera.devicecontrol.mode.DoorBellFeedbackMode
import com.tuya.smart.sdk.bean.DeviceBean

interface IDoorBellModel {

    companion object {
        /**
         * Message codes used in resultSuccess and resultError for the doorbell picture.
         */
        const val MSG_DOORBELL_PICTURE_SUC = 1001
        const val MSG_DOORBELL_PICTURE_FAILURE = 1002

    }

    /**
     * Loads the device bean and passes it to [callback] together with a success flag.
     */
    fun initDeviceBean(callback: (DeviceBean?, Boolean) -> Unit)

    /**
     * This is a no-op apart from a log line when the device bean is not loaded or feedback is
     * unsupported.
     */
    fun sendDoorBellCall(mode: DoorBellFeedbackMode?)
}
