/*
 * Sends Wi-Fi credentials to a device and reports whether it joined the network, with a two-minute
 * limit. startLinking hands ssid, password and tId to the model, which was built with this
 * presenter's handler, and then schedules a timeout task on one long-lived Timer. A
 * MSG_GET_LINKING_STATUS_SUCCESS message is parsed into a result code, and the code ends the wait
 * with linkSuccess or linkFail. If the timeout task fires first, it reports linkFail on the UI
 * thread. onDestroy cancels the Timer itself, so no startLinking call may follow it.
 */
package com.tuya.smart.camera.wifiswitch.presenter

import android.app.Activity
import android.content.Context
import android.os.Message
import com.alibaba.fastjson.JSONObject
import com.tuya.smart.android.mvp.bean.Result
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.camera.utils.L
import com.tuya.smart.camera.wifiswitch.model.WifiLinkingModel
import com.tuya.smart.camera.wifiswitch.utils.WifiSwitchUtils
import com.tuya.smart.camera.wifiswitch.view.IWifiLinkingView
import java.util.Date
import java.util.Timer
import java.util.TimerTask

class WifiLinkingPresenter//连接wifi
(internal val context: Context, internal val mView: IWifiLinkingView, private val devId: String) : BasePresenter(context) {

    private val mModel: WifiLinkingModel = WifiLinkingModel(context, mHandler, devId)
    // This id is generated once at construction and reused by every startLinking call.
    private var tId: String = WifiSwitchUtils.generateTId(devId, Date().time)
    private val timer: Timer = Timer()
    private var timeoutTask: TimerTask? = null
    var cleared = false

    companion object {
        const val TAG = "WifiLinkingPresenter"
        /**
         * 10 × 1000 × 12 gives 120000 ms, a 120-second wait.
         */
        const val WAIT_TIME = (10 * 1000 * 12).toLong()
    }

    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            WifiLinkingModel.MSG_GET_LINKING_STATUS_SUCCESS -> {
                val resMessage = msg.obj as Result
                L.d(TAG, "Device received reply message")
                val value = WifiSwitchUtils.parseLoadConnectWifi(resMessage.obj as JSONObject, devId)
                // The codes come from parseLoadConnectWifi. Any value other than 1 or 2, including
                // -1 for a reply that names another device, leaves the timeout running.
                when (value) {
                    -1 // 回复的信息不是这个设备发出的 或者其他
                    -> return super.handleMessage(msg)
                    1 // 成功连接
                    -> {
                        clearTimer()
                        mView.linkSuccess()
                    }
                    2 // 连接失败
                    -> {
                        clearTimer()
                        mView.linkFail()
                    }
                }
            }
            else -> {
            }
        }
        return super.handleMessage(msg)
    }

    private fun startTimer() {
        // This Timer is never replaced; clearTimer cancels only the pending task, so it can be reused.
        cleared = false
        val task = object : TimerTask() {
            override fun run() {
                cleared = true
                // 超时未收到设备回复，回到主线程通知界面
                (context as Activity).runOnUiThread { mView.linkFail() }
            }
        }
        timeoutTask = task
        timer.schedule(task, WAIT_TIME)
    }

    fun startLinking(ssid: String, passwd: String) {
        mModel.startLinking(ssid, passwd, tId)
        startTimer()
    }

    fun clearTimer() {
        if (!cleared) {
            timeoutTask?.cancel()
            cleared = true
        }
    }

    override fun onDestroy() {
        timer.cancel()
        mModel.onDestroy()
        super.onDestroy()
    }

}
