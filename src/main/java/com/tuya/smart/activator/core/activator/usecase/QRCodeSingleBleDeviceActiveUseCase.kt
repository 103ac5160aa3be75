/*
 * Activates a single BLE device whose uuid came from a QR code. It scans for that uuid, runs the
 * BLE activator on each matching scan result and reports the outcome to the listener. A one-thread
 * scheduler counts down the timeout alongside the scan, and both paths share the listener and
 * currentBleUuid. Success shuts the scheduler down so no timeout follows, while an activator
 * failure leaves the countdown running. stop halts the scan and the activator when a uuid was
 * given, and always shuts down the countdown.
 */
package com.tuya.smart.activator.core.activator.usecase

import android.text.TextUtils
import com.tuya.smart.activator.core.api.TyActivatorDeviceCoreKit
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveModeEnum
import com.tuya.smart.activator.core.api.builder.TyDeviceActiveBuilder
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveErrorCode
import com.tuya.smart.activator.core.api.listener.ITyDeviceActiveListener
import com.tuya.smart.activator.core.api.util.runOnUiThread
import com.tuya.smart.activator.relation.api.TyActivatorRelationKit
import com.tuya.smart.android.ble.api.ConfigErrorBean
import com.tuya.smart.android.ble.api.LeScanSetting
import com.tuya.smart.android.ble.api.ScanDeviceBean
import com.tuya.smart.android.ble.api.ScanType
import com.tuya.smart.android.ble.api.TyBleScanResponse
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.sdk.api.IBleActivatorListener
import com.tuya.smart.sdk.bean.BleActivatorBean
import com.tuya.smart.sdk.bean.DeviceBean
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

internal class QRCodeSingleBleDeviceActiveUseCase : BaseActiveUseCase() {

    /**
     * Set by start and read by the error reports and by stop, which skips the BLE calls while it
     * is empty.
     */
    private var currentBleUuid: String? = null
    private val TAG = "QRCodeSingleBleDeviceActiveUseCase"
    /**
     * Scan timeout in milliseconds; start replaces the default with builder.timeOut * 1000, so a
     * timeOut of 120 seconds gives 120000.
     */
    private var timeoutMills = (60 * 2 * 1000).toLong()

    /**
     * Seconds left on the countdown; the monitor task decrements it once per tick.
     */
    var timeoutSeconds: Long = 60 * 2
    /**
     * Created once per instance; after any shutdown it rejects new tasks, so an instance supports
     * only one run of the countdown.
     */
    val mExecutor = Executors.newScheduledThreadPool(1)

    override fun start(builder: TyDeviceActiveBuilder) {
        currentBleUuid = builder.uuid
        timeoutMills = builder.timeOut * 1000
        timeoutSeconds = builder.timeOut
        // An empty uuid stops here, before any scan or countdown starts.
        if(TextUtils.isEmpty(currentBleUuid)) {
            builder.listener.onActiveError(checkErrorBean(
                TyDeviceActiveErrorCode.INVALID_PARAMETER.errorCode, "", TyDeviceActiveModeEnum.SINGLE_BLE
            ))
            return
        }
        bindBTDevice(builder.uuid, builder.listener, timeoutMills)
        // The countdown runs beside the scan; it is cancelled on success, by stop or when it
        // runs out.
        startProgressMonitor(builder.listener)
    }

    private fun bindBTDevice(uuid: String, listener: ITyDeviceActiveListener, timeOutMills: Long) {
        // The scan is limited to SINGLE_QR results and is given timeOutMills as its timeout.
        val scanSetting: LeScanSetting = LeScanSetting.Builder().setTimeout(timeOutMills).addScanType(ScanType.SINGLE_QR).build()
        TyActivatorDeviceCoreKit.getBleOperator()
            .startLeScan(scanSetting, object : TyBleScanResponse{
                override fun onResult(scanDeviceBean: ScanDeviceBean) {
                    L.d(TAG, "SingleBleDeviceActiveUsecase startLeScan onResult:" + (scanDeviceBean.uuid))
                    // Only a result whose uuid equals the requested one is used; each such result
                    // reports onFind and starts activation, and the scan is not stopped here.
                    if(scanDeviceBean.uuid == uuid) {
                        listener.onFind(scanDeviceBean.id)
                        startBTActivator(scanDeviceBean, listener)
                    }
                }
            })
    }

    private fun startBTActivator(bean: ScanDeviceBean, listener: ITyDeviceActiveListener) {
        // The activator bean combines the scanned device's address, type, uuid and product id with
        // the current relation id as homeId.
        val bleActivatorBean = BleActivatorBean()
        bleActivatorBean.homeId = TyActivatorRelationKit.getRelation().relationId
        bleActivatorBean.address = bean.address
        bleActivatorBean.deviceType = bean.deviceType
        bleActivatorBean.uuid = bean.uuid
        bleActivatorBean.productId = bean.productId
        TyActivatorDeviceCoreKit.getActivator().newBleActivator()
            .startActivator(bleActivatorBean, object : IBleActivatorListener {
                override fun onSuccess(deviceBean: DeviceBean) {
                    // 配网
                    L.d(TAG, "onSuccess: $deviceBean")
                    // Shutting the scheduler down cancels the periodic countdown, so no timeout
                    // error follows a success.
                    mExecutor.shutdown()
                    deviceBean.run {
                        listener.onBind(devId)
                        listener.onActiveSuccess(this)
                    }
                }

                override fun onFailure(code: Int, msg: String?, handle: Any?) {
                    // 配网
                    var configErrorBean: ConfigErrorBean? = null
                    L.d(TAG, "onFailure: code = $code  msg = $msg")
                    if (handle is ConfigErrorBean){
                        configErrorBean = handle
                    }
                    // Only these two error codes in a ConfigErrorBean count as a bind limit; any
                    // other handle or code becomes a plain error with the numeric code as a
                    // string, so code 1 is sent as "1".
                    if (configErrorBean != null
                        && (TextUtils.equals(
                            configErrorBean?.errorCode,
                            "DEVICE_ALREADY_BIND"
                        ) || TextUtils.equals(configErrorBean.errorCode, "GUEST_NOT_SUPPORT_STRONG_BIND"))
                    ) {
                        // The limit bean copies the error fields and device details from the
                        // ConfigErrorBean and takes its uuid from the scan result.
                        val respBean = TyDeviceActiveLimitBean().apply {
                            errorCode = configErrorBean?.errorCode
                            errorMsg = configErrorBean?.errorMsg
                            iconUrl = configErrorBean?.iconUrl
                            id = configErrorBean?.devId
                            name = configErrorBean?.name
                            uuid = bean.uuid
                            mode = TyDeviceActiveModeEnum.SINGLE_BLE
                        }
                        // 绑定限制
                        listener.onActiveLimited(
                            respBean
                        )
                        L.d(TAG, "onActiveLimited: $configErrorBean")
                    } else {
                        // 配网失败
                        L.d(TAG, "onActiveError: code = $code  msg = $msg" + "  + uuid = $currentBleUuid")
                        listener.onActiveError(
                            checkErrorBean(
                                code.toString(),
                                msg,
                                TyDeviceActiveModeEnum.SINGLE_BLE,
                                currentBleUuid
                            )
                        )
                    }
                }
            })
    }

    private fun startProgressMonitor(listener: ITyDeviceActiveListener) {
        mExecutor.scheduleAtFixedRate({
            // The check uses the value before it is decremented: with a timeOut of 120, the first
            // tick at time zero sees 120, and the tick about 120 seconds later sees 0 and fires.
            if (timeoutSeconds-- <= 0) {
                mExecutor.shutdown()
                // The tick runs on the scheduler's thread, so the error is posted to the UI
                // thread.
                runOnUiThread {
                    // 配网失败
                    listener.onActiveError(checkErrorBean("", "time out", TyDeviceActiveModeEnum.BT_QRCODE, currentBleUuid))
                }
            }
        }, 0, 1000, TimeUnit.MILLISECONDS)
    }

    /**
     * The scan and the activator are only stopped when start received a uuid; the scheduler is
     * shut down in every case.
     */
    override fun stop() {
        // 停止配网
        if (!TextUtils.isEmpty(currentBleUuid)) {
            // 停止扫描
            TyActivatorDeviceCoreKit.getBleOperator().stopLeScan()
            // 停止配网
            TyActivatorDeviceCoreKit.getActivator().newBleActivator().stopActivator(currentBleUuid)
        }
        mExecutor.shutdown()
    }


}
