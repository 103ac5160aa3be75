/*
 * Runs one device pairing session and turns its progress into view updates. start builds an
 * activation request from the Wi-Fi, token, gateway and scan data, starts it through an
 * ITyActiveManager, and starts a one-second countdown. The listener does not touch the view: it
 * wraps each event as a numbered state in EzDeviceBeanLiveData, and an observer on the activity
 * sends it to the find, register, init or failure handler. Once-only flags stop repeated states
 * from updating the view twice. stopConfig and onDestroy detach the observer and stop the task;
 * the countdown stops when the executor shuts down.
 */
package com.tuya.smart.activator.ui.body.ui.contract.presenter

import android.content.Context
import android.text.TextUtils
import android.util.Log

import androidx.fragment.app.FragmentActivity

import com.tuya.smart.activator.core.api.TyDeviceActivator
import com.tuya.smart.activator.core.api.bean.TyActivatorScanDeviceBean
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveErrorBean
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveModeEnum
import com.tuya.smart.activator.core.api.builder.TyDeviceActiveBuilder
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveErrorCode
import com.tuya.smart.activator.core.api.inter.ITyActiveManager
import com.tuya.smart.activator.core.api.listener.ITyDeviceActiveListener
import com.tuya.smart.activator.guide.api.constant.ConfigModeEnum
import com.tuya.smart.activator.ui.body.R
import com.tuya.smart.activator.ui.body.api.constant.RestartWifiChooseType
import com.tuya.smart.activator.ui.body.ui.activity.WifiChooseActivity
import com.tuya.smart.activator.ui.body.ui.contract.view.IActivatorView
import com.tuya.smart.activator.ui.body.util.ModuleBridge
import com.tuya.smart.activator.ui.kit.constant.ActivatorContext
import com.tuya.smart.activator.ui.kit.data.model.ActivatorDeviceLiveDataBean
import com.tuya.smart.activator.ui.kit.data.model.EzDeviceBeanLiveData
import com.tuya.smart.activator.ui.kit.extension.finishActivity
import com.tuya.smart.activator.ui.kit.utils.BindDeviceManager
import com.tuya.smart.activator.ui.kit.utils.getString
import com.tuya.smart.activator.ui.kit.utils.runOnUiThread
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.android.hardware.bean.HgwBean
import com.tuya.smart.sdk.bean.DeviceBean
import com.syteno.stencil.utils.PreferencesGlobalUtil

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * 设备激活功能
 *
 * 1. 配网
 * 2. 添加设备
 *
 */
class DeviceActivatorPresenter(val mContext: Context, val mView: IActivatorView) : BaseActivatorPresenter() {

    /**
     * Shared limit used both as the task timeout given to the builder and as the starting value of
     * the countdown in startProgressMonitor.
     */
    companion object {

        /**
         * Each countdown tick lasts 1000 ms, so 120 gives about two minutes of progress updates.
         */
        const val TIMEOUT = 120L
    }

    /**
     * Each step flag lets its step reach the view only once, even if the same state is delivered
     * more than once.
     */
    private var mHasFindDevice = false
    private var mHasRegisterDevice = false
    private var mHasInitDevice = false
    /**
     * Stops a second failure from showing the failure page again in the EZ, AP and BLE Wi-Fi
     * failure handlers.
     */
    private var mHasFailDevice = false

    private var mITyActiveManager: ITyActiveManager? = null
    private var mIsDestroy = false
    /**
     * Inputs that startConfig reads and checks; the caller sets them before calling it.
     */
    var ssid: String? = null
    var pass: String? = null
    var token: String? = null
    var uuid: String? = null
    var gwid: String? = null
    var meshInfo: String? = null
    var gwinfo: HgwBean? = null
    var tyActivatorScanDeviceBean: TyActivatorScanDeviceBean? = null
    /**
     * Chooses the branch in startConfig; mConfigMode holds the mode actually passed to start.
     */
    var mode: ConfigModeEnum? = null
    private var TAG = "DeviceActivator"
    /**
     * One thread, so countdown ticks never overlap; shutting it down ends the countdown for good.
     */
    internal val mExecutor: ScheduledExecutorService = Executors.newScheduledThreadPool(1)
    private var mConfigMode = ConfigModeEnum.EZ

    fun start(
        ssid: String?, pass: String?, token: String?, uuid: String?,
        gwId: String?, meshInfo: String?, gwInfo: HgwBean?,
        tyActivatorScanDeviceBean: TyActivatorScanDeviceBean?,
        mode: ConfigModeEnum
    ) {
        // Saved first because dispatchConfigFailure and onDeviceInitSuccess branch on it later.
        mConfigMode = mode
        if (mContext is FragmentActivity) {
            // Registered before startActive so the task's first events reach the handlers. If
            // mContext is not a FragmentActivity, nothing observes the states and the view never
            // moves past its first step.
            EzDeviceBeanLiveData.get().observe(mContext, { value ->
                value?.let {
                    Log.d(TAG, "observe ez device")
                    // 1 found, 2 bound, 3 success, 4 error, 5 limited
                    when (value.activeState) {
                        1 -> {
                            onDeviceFindSuccess()
                        }
                        2 -> {
                            onRegisterSuccess()
                        }
                        3 -> {
                            // Records the new device in BindDeviceManager before
                            // onDeviceInitSuccess, which may send that manager's lists onward.
                            BindDeviceManager.getInstance()
                                .configDevSuccess(value.deviceBean)
                            onDeviceInitSuccess()
                        }
                        4 -> {
                            // State 4 always carries errorBean, so errCode is read here and mapped
                            // to a handler by mode.
                            onConfigFailure(value.errorBean.errCode)
                        }
                        5 -> {
                            // A limited device counts as finished: it goes into the failure list,
                            // then the same init-success path runs.
                            BindDeviceManager.getInstance()
                                .configDevFailure(value.limitBean)
                            onDeviceInitSuccess()
                        }
                    }
                }
            })
        }
        // The builder gets every input whatever the mode; the when below only sets which
        // activation model it uses.
        val builder = TyDeviceActiveBuilder()
            .setContext(mContext)
            .setSsid(ssid)
            .setPassword(pass)
            .setToken(token)
            .setUuid(uuid)
            .setGwId(gwId)
            .setActivatorScanDeviceBean(tyActivatorScanDeviceBean)
            .setHgwBean(gwInfo)
            .setTimeOut(TIMEOUT)
            .setListener(object : ITyDeviceActiveListener {
                // Publishes state 1 with the device id; the observer in start turns it into
                // onDeviceFindSuccess.
                override fun onFind(devId: String) {
                    Log.d(TAG, "task ez onfind")
                    val deviceBeanLive = ActivatorDeviceLiveDataBean()
                    deviceBeanLive.activeState = 1
                    deviceBeanLive.devId = devId
                    EzDeviceBeanLiveData.get().updateValue(deviceBeanLive)
                }

                // Publishes state 2, which the observer turns into onRegisterSuccess.
                override fun onBind(devId: String) {
                    Log.d(TAG, "task ez onfind")
                    val deviceBeanLive = ActivatorDeviceLiveDataBean()
                    deviceBeanLive.activeState = 2
                    deviceBeanLive.devId = devId
                    EzDeviceBeanLiveData.get().updateValue(deviceBeanLive)
                }

                // Publishes state 3 with the full DeviceBean, which the observer needs for
                // configDevSuccess.
                override fun onActiveSuccess(deviceBean: DeviceBean) {
                    Log.d(TAG, "task ez onActiveSuccess")
                    val deviceBeanLive = ActivatorDeviceLiveDataBean()
                    deviceBeanLive.activeState = 3
                    deviceBeanLive.deviceBean = deviceBean
                    EzDeviceBeanLiveData.get().updateValue(deviceBeanLive)
                }

                // Publishes state 4 with the error bean; the error code decides which failure view
                // appears.
                override fun onActiveError(errorBean: TyDeviceActiveErrorBean) {
                    Log.d(TAG, "task ez onActiveError")
                    val deviceBeanLive = ActivatorDeviceLiveDataBean()
                    deviceBeanLive.activeState = 4
                    deviceBeanLive.errorBean = errorBean
                    EzDeviceBeanLiveData.get().updateValue(deviceBeanLive)
                }

                // Publishes state 5 with the limit bean, which goes to configDevFailure.
                override fun onActiveLimited(limitBean: TyDeviceActiveLimitBean) {
                    Log.d(TAG, "task ez onActiveLimited")
                    val deviceBeanLive = ActivatorDeviceLiveDataBean()
                    deviceBeanLive.activeState = 5
                    deviceBeanLive.limitBean = limitBean
                    EzDeviceBeanLiveData.get().updateValue(deviceBeanLive)
                }
            })
        // Maps the UI mode to the SDK model; SUB433 and ZIGSUB both map to SUB. Modes not listed
        // here fall through without calling setActiveModel.
        when (mode) {
            ConfigModeEnum.EZ -> builder.setActiveModel(TyDeviceActiveModeEnum.EZ)
            ConfigModeEnum.AP -> builder.setActiveModel(TyDeviceActiveModeEnum.AP)
            ConfigModeEnum.QC_NO_WIFI -> builder.setActiveModel(TyDeviceActiveModeEnum.QC_NO_WIFI)
            ConfigModeEnum.QC -> builder.setActiveModel(TyDeviceActiveModeEnum.QC)
            ConfigModeEnum.QRCODE -> builder.setActiveModel(TyDeviceActiveModeEnum.QR)
            ConfigModeEnum.SUB433, ConfigModeEnum.ZIGSUB -> builder.setActiveModel(TyDeviceActiveModeEnum.SUB)
            ConfigModeEnum.BT_QRCODE -> builder.setActiveModel(TyDeviceActiveModeEnum.BT_QRCODE)
            ConfigModeEnum.WN -> builder.setActiveModel(TyDeviceActiveModeEnum.WN)
            else -> {
            }
        }

        // A new manager per call; stopConfig stops whichever manager was created last.
        mITyActiveManager = TyDeviceActivator.newTyActiveManager()
        mITyActiveManager?.startActive(builder)

        // Runs only on the first start, because the countdown guard checks that time still equals
        // TIMEOUT.
        startProgressMonitor()
    }

    /**
     * Each mode starts only if the fields it needs are non-empty; otherwise nothing happens and
     * nothing is reported. For example, EZ with a null token never calls start. A null mode skips
     * everything.
     */
    override fun startConfig() {
        mode?.apply {
            when (this) {
                ConfigModeEnum.EZ, ConfigModeEnum.AP, ConfigModeEnum.QC -> {
                    if (!TextUtils.isEmpty(ssid) && !TextUtils.isEmpty(token)) {
                        start(
                            ssid, pass, token, uuid, gwid, meshInfo, gwinfo,
                            tyActivatorScanDeviceBean, this
                        )
                    }
                }
                ConfigModeEnum.QC_NO_WIFI -> {
                    start(
                        ssid, pass, token, uuid, gwid, meshInfo, gwinfo,
                        tyActivatorScanDeviceBean, this
                    )
                }
                ConfigModeEnum.SUB433, ConfigModeEnum.ZIGSUB -> {
                    if (!TextUtils.isEmpty(gwid)) {
                        start(
                            ssid, pass, token, uuid, gwid, meshInfo, gwinfo,
                            tyActivatorScanDeviceBean, this
                        )
                    }
                }
                // BLE passes the same uuid check as QRCODE.
                ConfigModeEnum.QRCODE, ConfigModeEnum.BLE, -> {
                    if (!TextUtils.isEmpty(uuid)) {
                        start(
                            ssid, pass, token, uuid, gwid, meshInfo, gwinfo,
                            tyActivatorScanDeviceBean, this
                        )
                    }
                }
                ConfigModeEnum.WN -> {
                    start(
                        ssid, pass, token, uuid, gwid, meshInfo, gwinfo,
                        tyActivatorScanDeviceBean, this
                    )
                }
                ConfigModeEnum.BLE_WIFI -> {
                    if (!TextUtils.isEmpty(ssid) && !TextUtils.isEmpty(token)
                        && !TextUtils.isEmpty(uuid)
                    ) {
                        start(
                            ssid, pass, token, uuid, gwid, meshInfo, gwinfo,
                            tyActivatorScanDeviceBean, this
                        )
                    }
                }
                ConfigModeEnum.MESH_GW -> {
                    if (!TextUtils.isEmpty(ssid) && !TextUtils.isEmpty(token)) {
                        start(
                            ssid, pass, token, uuid, gwid, meshInfo, gwinfo,
                            tyActivatorScanDeviceBean, this
                        )
                    }
                }
                ConfigModeEnum.BT_QRCODE -> {
                    if (!TextUtils.isEmpty(uuid)) {
                        start(
                            ssid, pass, token, uuid, gwid, meshInfo, gwinfo,
                            tyActivatorScanDeviceBean, this
                        )
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Makes stopActive run once, though stopConfig can be called directly and again from
     * onDestroy. The flag is set even when no manager exists.
     */
    private var hasStop = false
    override fun stopConfig() {
        // 清空
        EzDeviceBeanLiveData.get().updateValue(null)
        if (mContext is FragmentActivity) {
            EzDeviceBeanLiveData.get().removeObservers(mContext)
        }
        // hasStop 不是true
        // mITyActiveManager 不为null
        if (!hasStop) {
            mITyActiveManager?.let {
                it.stopActive()
            }
            hasStop = true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only set here; nothing in this class reads it.
        mIsDestroy = true
        mExecutor.shutdown()
        // Setting time to 0 means the guard in startProgressMonitor no longer equals TIMEOUT, so
        // no countdown can start after destroy.
        time = 0
        stopConfig()
    }

    /**
     * 设备查找成功
     */
    private fun onDeviceFindSuccess() {
        L.d(TAG, "onDeviceFindSuccess")
        if (!mHasFindDevice) {
            mHasFindDevice = true
            mView.updateToStepOne()
        }
    }

    /**
     * 设备注册成功
     */
    private fun onRegisterSuccess() {
        L.d(TAG, "onRegisterSuccess")
        if (!mHasRegisterDevice) {
            mHasRegisterDevice = true
            mView.updateToStepTwo()
        }
    }

    /**
     * 设备激活成功
     */
    private fun onDeviceInitSuccess() {
        // The first success moves the view to step three. Later calls, such as a second state 3 or
        // 5, send the success and failure lists collected in BindDeviceManager instead.
        if (!mHasInitDevice) {
            mHasInitDevice = true
            mView.updateToStepThree()

            // Only modes that send Wi-Fi credentials save the password, stored under a key made
            // from the prefix and the current SSID.
            if (mConfigMode == ConfigModeEnum.AP || mConfigMode == ConfigModeEnum.EZ || mConfigMode == ConfigModeEnum.QC || mConfigMode == ConfigModeEnum.BLE_WIFI || mConfigMode == ConfigModeEnum.MESH_GW) {
                PreferencesGlobalUtil.set(
                    "TY_WIFI_PASSWD" + ActivatorContext.currentSsid,
                    ActivatorContext.currentPass
                )
            }
        } else {
            ModuleBridge.sendSuccessData(
                BindDeviceManager.getInstance().devList,
                BindDeviceManager.getInstance().failureList
            )
        }
        // Runs on both branches, ending the countdown once any device finishes.
        mExecutor.shutdown()

    }

    /**
     * 配网失败
     */
    private fun onConfigFailure(error: String) {
        dispatchConfigFailure(error)
    }

    var time = TIMEOUT
    /**
     * Changes time in place, and nothing resets it to TIMEOUT, so it runs once per presenter.
     */
    private fun startProgressMonitor() {
        if (time != TIMEOUT) {
            return
        }

        // scheduleAtFixedRate throws RejectedExecutionException if the executor was already shut
        // down, for example after onDestroy. The catch only logs it.
        try {
            mExecutor.scheduleAtFixedRate({
                // Each tick runs on the UI thread, so time and mView are only changed there.
                runOnUiThread {
                    // the check uses the value before the decrement
                    val lastTime = time--
                    if (lastTime <= 0) {
                        mExecutor.shutdown()
                    } else {
                        // Starting at 120, the first tick reports 119 and later ticks count down
                        // to 0. The next tick sees 0, leaves time at -1 and shuts down.
                        mView.updateProgress(time)
                    }
                }
            }, 0, 1000, TimeUnit.MILLISECONDS)
        } catch (e: Exception) {
            Log.w(
                TAG,
                "start task illegal" + e.toString()
            )
        }

    }

    private fun dispatchConfigFailure(errMessage: String?) {
        // Modes not listed here do nothing on failure.
        when (mConfigMode) {
            ConfigModeEnum.EZ -> handEZConfigFailure()
            ConfigModeEnum.QC -> handQCConfigFailure()
            ConfigModeEnum.AP -> handAPConfigFailure(errMessage)
            ConfigModeEnum.MESH_GW -> handMeshGwConfigFailure()
            ConfigModeEnum.QRCODE -> handQRCodeConfigFailure()
            ConfigModeEnum.SUB433, ConfigModeEnum.ZIGSUB -> handSubDevConfigFailure(errMessage)
            ConfigModeEnum.BT_QRCODE, ConfigModeEnum.BLE -> handSingleBleConfigFailure()
            ConfigModeEnum.BLE_WIFI -> handBleWifiConfigFailure(errMessage)
            ConfigModeEnum.WN -> handWNDevConfigFailure()
            ConfigModeEnum.QC_NO_WIFI -> handQCNoWifiConfigFailure()
            else -> {
            }
        }
    }

    private fun handQCNoWifiConfigFailure() {
        mView.showFailurePage(ConfigModeEnum.QC_NO_WIFI.type)
    }

    private fun handMeshGwConfigFailure() {
        mView.showMeshGwConfigFailureView()
    }

    private fun handQCConfigFailure() {
        mView.showFailurePage(ConfigModeEnum.QC.type)
    }

    private fun handQRCodeConfigFailure() {
        mView.showQRCodeConfigFailureView()
    }

    private fun handSingleBleConfigFailure() {
        mView.showSingleBleConfigFailureView()
    }

    /**
     * The over-limit code gets a short tip and keeps the user on the current screen. Any other
     * code, or a null or empty one, opens the failure page for the current mode.
     */
    private fun handSubDevConfigFailure(errMessage: String?) {
        if (errMessage != null && errMessage.isNotEmpty()) {
            if (errMessage == TyDeviceActiveErrorCode.SUB_DEV_OVER_LIMIT.errorCode) {
                mView.showFailureTip(getString(R.string.current_sub_devices_over_the_limit))
            } else {
                mView.showFailurePage(mConfigMode.type)
            }
        } else {
            mView.showFailurePage(mConfigMode.type)
        }
    }

    private fun handWNDevConfigFailure() {
        mView.showFailurePage(ConfigModeEnum.WN.type)
    }

    /**
     * The counter and failure page change only once, but the activity closes on every failure.
     */
    private fun handEZConfigFailure() {
        Log.d(TAG, "handEZConfigFailure===")
        if (!mHasFailDevice) {
            mHasFailDevice = true
            ActivatorContext.ezConfigFailureCount++
            mView.showFailurePage(ConfigModeEnum.EZ.type)
        }
        mContext.finishActivity()
    }

    /**
     * AP模式逻辑有些特殊
     * 如果是匹配超时，那么当做AP 配网失败
     * 如果是其它偶现问题，那么尝试走一下ble 配网
     */
    private fun handAPConfigFailure(errMessage: String?) {
        Log.d(TAG, "handAPConfigFailure===")
        if (!mHasFailDevice) {
            mHasFailDevice = true
            // A timeout from AP counts as a plain AP failure.
            if (TyDeviceActiveErrorCode.TIMEOUT.errorCode == errMessage) {
                mView.showFailurePage(ConfigModeEnum.AP.type)
            } else {
                // Clears the flag it just set; otherwise the once-only check in
                // handBleWifiConfigFailure would return at once and no failure would show.
                mHasFailDevice = false
                handBleWifiConfigFailure(errMessage)
            }
        }
    }

    private fun handBleWifiConfigFailure(errMessage: String?) {
        Log.d(TAG, "handBleWifiConfigFailure===")
        if (!mHasFailDevice) {
            mHasFailDevice = true
            if (!errMessage.isNullOrEmpty()) {
                // A wrong password sends the user back to network choice: the module closes if the
                // flow began from the BLE Wi-Fi scan pop-up, otherwise WifiChooseActivity restarts
                // in password-error mode.
                if (errMessage == TyDeviceActiveErrorCode.WIFI_PASSWORD_ERROR.errorCode) {
                    if (ActivatorContext.isFromBleWifiScanPop) {
                        ModuleBridge.closeModule()
                    } else {
                        WifiChooseActivity.actionRestart(
                            mContext,
                            RestartWifiChooseType.PASSWORD_ERROR
                        )
                    }
                } else {
                    mView.jumpToAPOrBleWifiFailurePage(parseErrorCode(errMessage))
                }
            } else {
                // No error code is treated as a timeout.
                mView.jumpToAPOrBleWifiFailurePage(TyDeviceActiveErrorCode.TIMEOUT)
            }
        }
    }

    /**
     * Looks up the enum entry by its errorCode string; an unknown string such as one no entry
     * holds falls back to TIMEOUT.
     */
    private fun parseErrorCode(errMessage: String): TyDeviceActiveErrorCode {
        for (code in TyDeviceActiveErrorCode.values()) {
            if (code.errorCode == errMessage) {
                return code
            }
        }
        return TyDeviceActiveErrorCode.TIMEOUT
    }


}
