/*
 * Waits for a newly added device after pairing starts, and drives the page from that event plus a
 * 30-second timeout. startConfig registers the device-status listener and starts the countdown.
 * stopConfig, also run from onDestroy, unregisters the listener, saves the remaining time in
 * surplusTime and cancels the timer. When an added device's meta carries access type 1, the device
 * goes to BindDeviceManager, the success page opens and the hosting Activity is finished. The help
 * prompt appears when the countdown ends, or earlier on a restarted countdown as checked in
 * onTick.
 */
package com.tuya.smart.activator.ui.body.ui.contract.presenter

import android.app.Activity
import android.os.CountDownTimer
import android.view.View
import com.tuya.smart.activator.relation.api.TyActivatorRelationKit
import com.tuya.smart.activator.relation.api.callback.IRelationDeviceStatusChangeListener
import com.tuya.smart.activator.ui.body.ui.contract.WifiAccessoryContract
import com.tuya.smart.activator.ui.body.util.ModuleBridge
import com.tuya.smart.activator.ui.kit.utils.BindDeviceManager
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.sdk.bean.DeviceBean

class WifiAccessoryPresenter(
    val context: Activity,
    val mView: WifiAccessoryContract.View
) : BaseActivatorPresenter() {
    private val TAG = "WifiAccessoryPresenter"
    private val ACCESS_TYPE = "accessType"
    private val WIFI_ACCESS_TYPE = 1

    /**
     * Remaining milliseconds from the latest tick, reset to zero in onFinish; stopConfig copies it
     * into surplusTime.
     */
    private var millisTimer: Long = 0L
    private var surplusTime: Long = 0L
    private val INTERVAL = 1000L
    private val TOTAL_TIME = 30 * 1000L


    //监听配网状态
    private val relationDeviceStatusChangeListener: IRelationDeviceStatusChangeListener =
        object : IRelationDeviceStatusChangeListener {
            // Only device additions lead to any action; the other callbacks just log.
            override fun onDeviceAdded(devId: String?) {
                L.d(TAG, "onDeviceAdded:devId=$devId")
                addDevice(devId)
            }

            override fun onDeviceRemoved(devId: String?) {
                L.d(TAG, "onDeviceRemoved:devId=$devId")
            }

            override fun onGroupAdded(groupId: Long) {
                L.d(TAG, "onGroupAdded:groupId=$groupId")
            }

            override fun onGroupRemoved(groupId: Long) {
                L.d(TAG, "onGroupRemoved:groupId=$groupId")
            }

            override fun onMeshAdded(meshId: String?) {
                L.d(TAG, "onMeshAdded:meshId=$meshId")
            }
        }


    private var countDownTimer = object : CountDownTimer(TOTAL_TIME, INTERVAL) {

        override fun onTick(millisUntilFinished: Long) {
            millisTimer = millisUntilFinished
            // After a stop and restart, surplusTime holds what was left before, so help appears
            // once that many milliseconds have passed on the new run. For example, a stop with
            // 12000 left shows help once millisUntilFinished is 18000 or below. A first run has
            // surplusTime 0, so help comes only from onFinish.
            if (surplusTime > 0 && millisUntilFinished <= TOTAL_TIME - surplusTime) {
                mView.showHelpVisibility(View.VISIBLE)
            }
            L.d(TAG, "countDownTimer:millisUntilFinished=$millisUntilFinished,surplusTime=$surplusTime")
        }

        override fun onFinish() {
            //倒计时完，显示help窗口
            L.d(TAG, "countDownTimer:finish")
            millisTimer = 0L
            surplusTime = 0L
            mView.showHelpVisibility(View.VISIBLE)
        }
    }


    override fun startConfig() {
        //开始配网，注册设备添加事件监听
        TyActivatorRelationKit.getRelation()
            .registerRelationDeviceStatusChangeListener(relationDeviceStatusChangeListener)
        //开始超时倒计时
        countDownTimer.start()
    }

    override fun stopConfig() {
        //取消监听
        TyActivatorRelationKit.getRelation()
            .unregisterRelationDeviceStatusChangeListener(relationDeviceStatusChangeListener)
        //取消超时倒计时
        surplusTime = millisTimer
        // surplusTime is saved before cancelling, so the next start can use the time left at the
        // last tick.
        countDownTimer.cancel()
    }


    //设备添加进家庭列表回调
    private fun addDevice(devId: String?) {
        TyActivatorRelationKit.getRelation().apply {
            // A null devId throws here. A null deviceBean gives a null access type, and then
            // nothing is bound.
            val deviceBean = getDeviceBean(devId!!)
            // meta values are untyped, so binding happens only when the stored value equals the
            // Int 1.
            val assistActive = deviceBean?.meta?.get(ACCESS_TYPE)
            // wif设备
            if (assistActive == WIFI_ACCESS_TYPE) {
                bindDevice(deviceBean)
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        stopConfig()
    }

    //停止配网，处理后续流程的页面逻辑
    private fun bindDevice(deviceBean: DeviceBean?) {
        //设备配网成功，交给上层处理后续流程
        BindDeviceManager.getInstance().configDevSuccess(deviceBean)
        //跳转完成页面
        ModuleBridge.skipActivatorSuccessPage(context)
        //关闭配网页面
        if (!context.isFinishing) {
            // finish is skipped if the Activity is already closing.
            context.finish()
        }
    }
}
