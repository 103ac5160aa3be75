/*
 * Binds a floating camera view to a CameraFloatModel it creates for the given device, forwarding
 * lifecycle and monitor calls to it. Any nonzero session status from the model is reported to the
 * view as a connection error. onDestroy also clears pending messages on the inherited handler.
 */
package com.tuya.smart.camera.floatwindow.pip

import android.content.Context
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.sdk.bean.DeviceBean

class CameraFloatPresenter(context: Context?, view: CameraFloatContract.View, devId: String) :
    BasePresenter(context) {
    private var mView: CameraFloatContract.View? = null
    private var mModel: CameraFloatModel? = null


    init {
        mView = view
        mModel = CameraFloatModel(devId)
        // Status 0 counts as success; any other value, e.g. -1, triggers onConnectError.
        mModel?.sessionStatusCallback = { status: Int ->
            if (status != 0) {//连接错误
                mView?.onConnectError()
            }

        }
    }


    fun onPause() {
        mModel?.onPause()
    }

    fun onResume() {
        mModel?.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        mModel?.onDestroy()
        mHandler.removeCallbacksAndMessages(null)
    }


    fun generateMonitor(monitor: Any?) {
        mModel?.generateMonitor(monitor)
    }


    fun getDeviceBean(): DeviceBean? {
        return mModel?.getDeviceBean()
    }


    companion object {
        const val TAG = "CameraFloatPresenter"
    }
}
