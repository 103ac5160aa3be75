/*
 * Drives a gateway sub-device search screen: startScanGWSubDevice starts a sub-device activation
 * through a new activator manager plus a local countdown, and the listener callbacks turn each
 * newly reported device into a DeviceScanConfigBean. Each bean is shown on the view at a random
 * spot that does not overlap earlier ones. mBoundSubDevices keeps a device from being shown twice,
 * and isFindNewDevice decides whether the countdown ends with a new scan and how errors are
 * handled. stopScanGWSubDevice, also run from onDestroy, stops both the activation and the
 * countdown.
 */
package com.tuya.smart.activator.auto.ui.sub.search

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import com.tuya.smart.activator.auto.ui.R
import com.tuya.smart.activator.core.api.TyDeviceActivator
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveErrorBean
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveModeEnum
import com.tuya.smart.activator.core.api.builder.TyDeviceActiveBuilder
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveErrorCode
import com.tuya.smart.activator.core.api.inter.ITyActiveManager
import com.tuya.smart.activator.core.api.listener.ITyDeviceActiveListener
import com.tuya.smart.activator.ui.kit.bean.DeviceScanConfigBean
import com.tuya.smart.activator.ui.kit.utils.BindDeviceManager
import com.tuya.smart.activator.ui.kit.utils.CacheUtil
import com.tuya.smart.activator.ui.kit.utils.getString
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.android.mvp.presenter.BasePresenter
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.utils.WidgetUtils
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.Random
import java.util.concurrent.TimeUnit

class SubDeviceConfigSearchPresenter(private val mView: Contract.View, val mContext: Context) : BasePresenter(), Contract.Presenter {
    private var mITyActiveManager: ITyActiveManager? = null

    /**
     * Areas already given to shown devices, in display order; its size is passed to the view as
     * the running count and caps new areas at MAX_SHOW_DEVICE.
     */
    private val mRectangles = ArrayList<Rect?>()

    /**
     * Devices already shown, keyed by devId for activated devices and by uuid for limited ones; a
     * repeated callback for the same key is not shown again.
     */
    private val mBoundSubDevices = HashMap<String, DeviceScanConfigBean>()

    private val TAG = "SubDeviceConfigSearchPresenter"

    /**
     * Set once any device is shown; it picks between rescanning and stopping when the countdown
     * ends, and between the error view and a restarted countdown on activation errors.
     */
    private var isFindNewDevice = false

    /**
     * Handle of the running countdown, set in onSubscribe and disposed by stopTimingThread.
     */
    private var timing120sDisposable: Disposable? = null

    companion object {
        /**
         * Seconds given to the activator; the local countdown fires 5 seconds earlier, at 115
         * seconds.
         */
        private const val CONFIG_TIME_OUT = 120L

        /**
         * Tile size and vertical display band in dp, converted to pixels in buildRect.
         */
        private const val DEVICE_DISPLAY_HEIGHT = 86
        private const val DEVICE_DISPLAY_WIDTH = 60
        private const val DEVICE_DISPLAY_RANGE = 300
        private const val MAX_SHOW_DEVICE = 8
    }

    override fun startScanGWSubDevice(gatewayId: String) {
        L.d(TAG, "startScanGWSubDevice: $gatewayId")
        val activeBuilder = TyDeviceActiveBuilder()
            .setGwId(gatewayId)
            .setTimeOut(CONFIG_TIME_OUT)
            .setActiveModel(TyDeviceActiveModeEnum.SUB)
            .setListener(object : ITyDeviceActiveListener {
                override fun onFind(devId: String) {
                }

                override fun onBind(devId: String) {

                }

                override fun onActiveSuccess(deviceBean: DeviceBean) {
                    L.d(TAG, "onActiveSuccess: ${deviceBean.name}")
                    if (!mBoundSubDevices.containsKey(deviceBean.devId)) {
                        mBoundSubDevices[deviceBean.devId] = DeviceScanConfigBean().apply {
                            deviceType = 8
                            deviceConfigId = deviceBean.devId
                            deviceConfigName = deviceBean.name
                            deviceConfigIcon = deviceBean.iconUrl
                            this.deviceBean = deviceBean
                            showScanResult(this)
                        }
                        isFindNewDevice = true
                        if (null == timing120sDisposable) {
                            startTiming120s()
                        }
                    }
                    // Reported to BindDeviceManager on every success, including repeats that were
                    // not shown again.
                    BindDeviceManager.getInstance().configDevSuccess(deviceBean)
                }

                override fun onActiveError(errorBean: TyDeviceActiveErrorBean) {
                    // Errors without a code are ignored entirely.
                    if (errorBean.errCode.isEmpty()) {
                        return
                    }
                    L.d(TAG, "onActiveError: ${errorBean.errCode}   --------     $isFindNewDevice")
                    // Over the sub-device limit the scan ends with a message; otherwise an error
                    // before any device was found shows the error view, and after one was found
                    // the countdown keeps the search going.
                    if (errorBean.errCode == TyDeviceActiveErrorCode.SUB_DEV_OVER_LIMIT.errorCode) {
                        mView.showScanFailureMsg(getString(R.string.current_sub_devices_over_the_limit))
                        stopTimingThread()
                    } else if (!isFindNewDevice) {
                        mView.showScanError()
                    } else {
                        if (null == timing120sDisposable) {
                            startTiming120s()
                        }
                    }
                }

                override fun onActiveLimited(limitBean: TyDeviceActiveLimitBean) {
                    // A limited device is reported as a failure but is still shown in the results,
                    // without a DeviceBean.
                    BindDeviceManager.getInstance().configDevFailure(limitBean)
                    if (!mBoundSubDevices.containsKey(limitBean.uuid)) {
                        mBoundSubDevices[limitBean.uuid] = DeviceScanConfigBean().apply {
                            deviceType = 8
                            deviceConfigId = limitBean.uuid
                            deviceConfigName = limitBean.name
                            deviceConfigIcon = limitBean.iconUrl
                            showScanResult(this)
                        }
                        isFindNewDevice = true
                        if (null == timing120sDisposable) {
                            startTiming120s()
                        }
                    }
                }

            })
        // The countdown starts right after activation, so the screen times out even if no callback
        // ever arrives.
        mITyActiveManager = TyDeviceActivator.newTyActiveManager()
        mITyActiveManager?.startActive(activeBuilder)
        startTiming120s()
    }

    override fun stopScanGWSubDevice() {
        L.d(TAG, "stopScanGWSubDevice: ")
        mITyActiveManager?.stopActive()
        stopTimingThread()
    }

    /**
     * 扫描超时倒计时
     */
    private fun startTiming120s() {
        // Any earlier countdown is cancelled first, so only one timer drives the view.
        stopTimingThread()
        L.d(TAG, "---------- startTiming120s --------------")
        Observable.timer(CONFIG_TIME_OUT - 5, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {

                override fun onSubscribe(d: Disposable) {
                    timing120sDisposable = d
                }

                override fun onNext(t: Long) {
                }

                override fun onError(e: Throwable) {
                }

                // When time runs out with devices found, the view restarts the scan; with none
                // found only the timer is stopped.
                override fun onComplete() {
                    L.d(TAG, "onComplete: $isFindNewDevice")
                    if (isFindNewDevice) {
                        mView.startScanAgain()
                    } else {
                        stopTimingThread()
                    }
                }
            })
    }

    private fun stopTimingThread() {
        L.d(TAG, "------------ stopTimingThread -------------")
        if (null != timing120sDisposable && !timing120sDisposable!!.isDisposed) {
            timing120sDisposable!!.dispose()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        stopScanGWSubDevice()
    }

    /**
     * The area is null once MAX_SHOW_DEVICE areas exist or the context is not an Activity; the
     * null is still stored, so the count passed to the view keeps growing.
     */
    private fun showScanResult(bean: DeviceScanConfigBean) {
        var availableRect = buildAvailableRect()
        mRectangles.add(availableRect)
        mView.showScanResult(bean, availableRect, mRectangles.size)
    }

    private fun buildAvailableRect(): Rect? {
        var rect = buildRect()
        // Draws random areas until one overlaps no shown area; a null area ends the loop at once.
        while (rect != null && intersect(rect)) {
            rect = buildRect()
        }
        return rect
    }

    private fun buildRect(): Rect? {
        var rect: Rect? = null
        // Example at 3 pixels per dp on a 1080-pixel-wide screen: the tile is 180 by 258 pixels,
        // left is drawn from 0 to 899 and top from 0 to 641, so each tile stays inside the screen
        // width and the 300 dp band.
        if (mContext is Activity && mRectangles.size < MAX_SHOW_DEVICE) {
            var left =
                Random().nextInt(WidgetUtils.getScreenWidth(mContext)
                        - CacheUtil.dp2px(mContext, DEVICE_DISPLAY_WIDTH.toFloat()))
            var top = Random().nextInt(CacheUtil.dp2px(mContext,
                    DEVICE_DISPLAY_RANGE - DEVICE_DISPLAY_HEIGHT))
            var right = left + CacheUtil.dp2px(mContext, DEVICE_DISPLAY_WIDTH)
            var bottom = top + CacheUtil.dp2px(mContext, DEVICE_DISPLAY_HEIGHT)
            rect = Rect(left, top, right, bottom)
        }
        return rect
    }

    /**
     * Returns true as soon as the candidate touches any stored non-null area.
     */
    private fun intersect(rec: Rect): Boolean {
        for (rect in mRectangles) {
            if (rect != null && rec.intersect(rect)) {
                return true
            }
        }
        return false
    }
}
