/*
 * Pairs a model that reads the setting as a string through a callback and publishes a string
 * through IPublishDpsCallback with a view that only toggles loading.
 */
package com.tuya.smart.ipc.panelmore.contract

import com.tuya.smart.camera.devicecontrol.operate.IPublishDpsCallback

class CameraRecordModeTimingSettingContract {
    interface Model {
        fun save(data: String, callback: IPublishDpsCallback)
        fun getData(callback: (String) -> Unit)
    }

    interface View {
        fun showLoading()
        fun hideLoading()
    }
}
