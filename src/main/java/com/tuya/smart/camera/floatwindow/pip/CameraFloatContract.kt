/*
 * Declares the floating camera's roles: a model base class for lifecycle, monitor, provider and
 * device lookups, and a view callback for connection errors.
 */
package com.tuya.smart.camera.floatwindow.pip

import com.tuya.smart.sdk.bean.DeviceBean

interface CameraFloatContract {
    abstract class Model() {
        abstract fun onPause()
        abstract fun onResume()
        abstract fun generateMonitor(monitor: Any?)
        abstract fun getSdkProvider(): Int?
        abstract fun getDeviceBean(): DeviceBean?
        abstract fun onDestroy()
    }


    interface View {
        fun onConnectError()
    }
}
