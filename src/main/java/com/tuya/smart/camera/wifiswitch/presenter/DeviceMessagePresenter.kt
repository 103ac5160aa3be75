/*
 * Requests a device's Wi-Fi details, including signal strength, and shows them, failing the
 * request if no answer arrives within a minute. getWifiValue arms a one-shot timeout and then asks
 * the model, which was built with this presenter's handler. A MSG_GET_VALUE_SUCCESS message
 * carrying a WifiValueBean updates the view, stops MQTT reception, cancels the timeout and
 * prepares a fresh tId.
 */
package com.tuya.smart.camera.wifiswitch.presenter

import android.app.Activity
import android.content.Context
import android.os.Message
import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.camera.wifiswitch.bean.WifiValueBean
import com.tuya.smart.camera.wifiswitch.model.DeviceMessageModel
import com.tuya.smart.camera.wifiswitch.utils.WifiSwitchUtils
import com.tuya.smart.camera.wifiswitch.view.IDeviceMessageView
import java.util.Date
import java.util.Timer
import java.util.TimerTask

class DeviceMessagePresenter// 展示设备信息(包括信号强度)
    (val context: Context, val devId: String, internal val mView: IDeviceMessageView) : BasePresenter(context) {
    private val mModel: DeviceMessageModel = DeviceMessageModel(context, mHandler, devId)
    private var tId: String = WifiSwitchUtils.generateTId(devId, Date().time)
    private var timer: Timer = Timer()
    var cleared = false

    companion object {
        /**
         * 10 × 1000 × 6 gives 60000 ms, a 60-second wait.
         */
        const val WAIT_TIME = (10 * 1000 * 6).toLong() // 设备返回信息的等待时间
    }

    override fun handleMessage(msg: Message): Boolean {

        when (msg.what) {
            DeviceMessageModel.MSG_GET_VALUE_SUCCESS -> {
                val result = msg.obj as Result
                val obj = result.obj
                if (obj is WifiValueBean) {
                    mView.updateText(obj)
                    mModel.unReceiverMqtt()
                    clearTimer()
                    // A new id is made so the next getWifiValue call sends a different tId from
                    // the one just answered.
                    tId = WifiSwitchUtils.generateTId(devId, Date().time)
                }
            }
            else -> {
            }
        }
        return super.handleMessage(msg)
    }

    private fun startTimer() {
        cleared = false
        // A fresh Timer is needed because clearTimer cancels the whole previous one, and a
        // cancelled java.util.Timer refuses new tasks.
        timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                cleared = true
                // 超时未收到设备回复，回到主线程通知界面
                (context as Activity).runOnUiThread { mView.getWifiValueFail() }
            }
        }, WAIT_TIME)
    }

    fun getWifiValue() {
        startTimer()
        mModel.getWifiValue(tId)
    }

    fun clearTimer() {
        // The flag is also set by an expired task, so clearing after a timeout does nothing.
        if (!cleared) {
            timer.cancel()
            cleared = true
        }
    }

    override fun onDestroy() {
        clearTimer()
        mModel.onDestroy()
        super.onDestroy()
    }

}
