/*
 * Runs one device-discovery session across several scan methods at once. startScan first stops any
 * earlier session. It then builds one use case per requested scan type into mScanMap and hands
 * each the builder and a shared presenter that wraps the caller's callback. Last, it arms a
 * main-thread timeout. When the timeout fires it reports scanFinish and passes the key to
 * ScanCallbackOperator.removeScanManagerInstance, while stopScan halts every use case in the map,
 * cancels the timeout and destroys the presenter.
 */
package com.tuya.smart.activator.core.scan.util

import android.os.Handler
import android.os.Looper
import com.tuya.smart.activator.core.api.bean.TyActivatorScanKey
import com.tuya.smart.activator.core.api.bean.TyActivatorScanType
import com.tuya.smart.activator.core.api.builder.TyActivatorScanBuilder
import com.tuya.smart.activator.core.api.inter.TyActivatorScanCallback
import com.tuya.smart.activator.core.scan.base.AbsScanUseCase
import com.tuya.smart.activator.core.scan.usecase.BlueToothScanUsecase
import com.tuya.smart.activator.core.scan.usecase.EzScanUseCase
import com.tuya.smart.activator.core.scan.usecase.FreePwdScanUseCase
import com.tuya.smart.activator.core.scan.usecase.GatewayScanUseCase
import com.tuya.smart.activator.core.scan.usecase.GwRouterScanUseCase
import com.tuya.smart.activator.core.scan.usecase.LightningScanUseCase
import com.tuya.smart.activator.core.scan.usecase.SubScanUseCase
import com.tuya.smart.activator.scan.constant.logd
import com.tuya.smart.activator.scan.constant.loge
import com.tuya.smart.activator.scan.constant.logi

internal class ScanDeviceManager() {

    /**
     * Holds at most one use case per scan type, since entries are keyed by type; stopScan and
     * stopPartScan act on whatever is currently in it.
     */
    private val mScanMap: MutableMap<TyActivatorScanType, AbsScanUseCase> = mutableMapOf()

    /**
     * Volatile, so a state change made on one thread is seen by isRunning on another; it starts
     * READY, becomes RUNNING in startScan and moves to STOP only from RUNNING.
     */
    @Volatile
    private var currentState: ScanState = ScanState.READY

    /**
     * Set in startScan before anything reads it; the part-scan methods only reach it after an
     * isRunning check, and RUNNING is set only after this is assigned.
     */
    private lateinit var mScanKey: TyActivatorScanKey

    private var mPresenter: ScanDeviceInnerCallbackPresenter? = null

    /**
     * Bound to the main looper, so timeOutRunnable runs on the main thread whatever thread called
     * startScan.
     */
    private val mCountDownHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Fires once per startScan after millisTimeout unless stopScan removes it first; it tells the
     * caller the scan is over and hands the key to ScanCallbackOperator.
     */
    private var timeOutRunnable: Runnable = Runnable {
        logd(" -----  stopScan by countDownHandler !")
        mScanKey.scanCallback.scanFinish()
        ScanCallbackOperator.removeScanManagerInstance(mScanKey)
    }


    private enum class ScanState {
        READY, // 就绪
        RUNNING, // 运行中
        STOP // 停止
    }

    fun startScan(scanKey: TyActivatorScanKey) {
        // Stopping first cancels any pending timeout and destroys the old presenter, so a second
        // startScan restarts the countdown instead of leaving two timeouts queued.
        this.stopScan()
        mScanKey = scanKey
        currentState = ScanState.RUNNING
        initScanList(mScanKey.scanBuilder.scanTypeList)
        val scanCallback: TyActivatorScanCallback = mScanKey.scanCallback
        // One presenter is shared by every use case started below, so all scan types report
        // through the same caller callback.
        mPresenter = ScanDeviceInnerCallbackPresenter(mScanKey, scanCallback)
        for (it in mScanMap.values) {
            it.startScan(mScanKey.scanBuilder, mPresenter!!)

        }
        // Example: a millisTimeout of 60000 makes scanFinish arrive 60 s later unless stopScan
        // runs before then.
        mCountDownHandler.postDelayed(timeOutRunnable, mScanKey.scanBuilder.millisTimeout)
    }

    /**
     * Maps each requested type to a new use case; a type listed twice ends up with the later
     * instance, and types without a branch are skipped.
     */
    private fun initScanList(scanTypeList: List<TyActivatorScanType>) {

        for (it in scanTypeList) {
            when (it) {
                TyActivatorScanType.BLUETOOTH -> {
                    mScanMap[TyActivatorScanType.BLUETOOTH] = BlueToothScanUsecase()

                }
                TyActivatorScanType.GW_ROUTER -> {
                    mScanMap[TyActivatorScanType.GW_ROUTER] = GwRouterScanUseCase()
                }

                TyActivatorScanType.EZ -> {
                    mScanMap[TyActivatorScanType.EZ] = EzScanUseCase()
                }

                TyActivatorScanType.SUB -> {
                    mScanMap[TyActivatorScanType.SUB] = SubScanUseCase()
                }

                TyActivatorScanType.FREE_PWD -> {
                    mScanMap[TyActivatorScanType.FREE_PWD] = FreePwdScanUseCase()
                }

                TyActivatorScanType.LOCAL_GATEWAY -> {
                    mScanMap[TyActivatorScanType.LOCAL_GATEWAY] = GatewayScanUseCase()
                }

                TyActivatorScanType.LIGHTNING -> {
                    mScanMap[TyActivatorScanType.LIGHTNING] = LightningScanUseCase()
                }
                else -> {

                }

            }
        }

    }

    fun stopScan() {
        // Only RUNNING moves to STOP, so a manager that was never started stays READY.
        if (isRunning()) {
            currentState = ScanState.STOP
        }
        for (it in mScanMap.values) {
            it.stopScan()
        }
        mCountDownHandler.removeCallbacks(timeOutRunnable)
        mPresenter?.destory()
    }


    private fun isRunning(): Boolean {
        return currentState == ScanState.RUNNING
    }

    /**
     * Returns early when no session is running or when the type is already in the builder's list.
     */
    fun startPartScan(scanType: TyActivatorScanType, builder: TyActivatorScanBuilder) {
        if (!isRunning()) {
            logi("this scanManager isnot in scanning")
            return
        }

        if (mScanKey.scanBuilder.scanTypeList.contains(scanType)) {
            loge("current scanmanager already support this type")
            return
        }


    }

    fun stopPartScan(scanType: TyActivatorScanType) {
        if (!isRunning()) {
            logi("this scanManager isnot in scanning")
            return
        }
        // A type outside the list is logged but still passed to remove; an absent key yields null,
        // so no use case is stopped.
        if (!mScanKey.scanBuilder.scanTypeList.contains(scanType)) {
            loge("current scanmanager isnot support this type")
        }
        val scanUseCase = mScanMap.remove(scanType)
        scanUseCase?.stopScan()

    }
}
