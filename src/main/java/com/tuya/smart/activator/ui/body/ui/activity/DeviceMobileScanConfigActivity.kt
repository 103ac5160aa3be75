/*
 * Binds a device using a code read by the scan page. The start button asks the presenter to open
 * the scan with SOURCE. The result comes back on the SDK event bus as a ScanEventModel, which
 * onEvent filters by that source and routes to the bind call for this screen's mode. The presenter
 * then drives the loading, success and failure callbacks. The bus registration made in initWidget
 * is undone in onDestroy, so events reach the page only while it exists.
 */
package com.tuya.smart.activator.ui.body.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.tuya.smart.activator.guide.api.constant.ConfigModeEnum
import com.tuya.smart.activator.ui.body.R
import com.tuya.smart.activator.ui.body.api.TyActivatorUiBodyManager
import com.tuya.smart.activator.ui.body.ui.contract.presenter.DeviceMobileScanConfigPresenter
import com.tuya.smart.activator.ui.body.ui.contract.view.IDeviceScanView
import com.tuya.smart.activator.ui.body.util.ModuleBridge
import com.tuya.smart.activator.ui.kit.constant.ActivatorContext
import com.tuya.smart.sdk.TuyaSdk
import com.tuya.smart.uispecs.component.ProgressUtils
import com.tuya.smart.utils.ToastUtil
import com.syteno.stencil.event.type.ScanEventModel

/**
 * Pairing by the device's code (GPRS, NB-IoT, Bluetooth QR): the scan page reads the code, the
 * device is bound with it, then the result page follows.
 */
class DeviceMobileScanConfigActivity : HBaseActivity<DeviceMobileScanConfigPresenter>(), IDeviceScanView {

    /**
     * GPRS is the mode whenever the starting intent carries none. It also selects the GPRS bind
     * for any mode that onEvent does not match.
     */
    private var mMode = ConfigModeEnum.GPRS.type

    companion object {
        private const val MODE = "mode"
        /** The scan page's source that hands the code back as a ScanEventModel (ScanPresenter). */
        const val SOURCE = "2"

        fun actionStart(context: Activity, mode: Int) {
            context.startActivity(Intent(context, DeviceMobileScanConfigActivity::class.java).putExtra(MODE, mode))
        }
    }

    override fun getLayoutResId(): Int = R.layout.activator_activity_mobile_scan

    override fun initBundle(bundle: Bundle?) {
        // A null bundle and a missing extra both keep the default, so a start without the extra
        // pairs as GPRS.
        mMode = bundle?.getInt(MODE, mMode) ?: mMode
    }

    override fun initToolbar() {
        findViewById<TextView>(R.id.tv_mobile_scan_cancel).setOnClickListener { finish() }
    }

    override fun initWidget() {
        super.initWidget()
        TuyaSdk.getEventBus().register(this)
    }

    override fun initData() {
        super.initData()
        findViewById<TextView>(R.id.tv_mobile_scan_start).setOnClickListener { mPresenter?.startScan(SOURCE) }
    }

    override fun providePresenter(): DeviceMobileScanConfigPresenter = DeviceMobileScanConfigPresenter(this, this)

    /**
     * The code the scan page read for this screen binds the device in this screen's mode.
     */
    fun onEvent(event: ScanEventModel) {
        // Events tagged with another source, or carrying a null or empty code, are dropped before
        // any bind call.
        if (event.source != SOURCE || event.result.isNullOrEmpty()) return
        // Example: started with ConfigModeEnum.NB.type, a code binds through bindNboitDevice;
        // started with any type other than NB or BT_QRCODE, it binds through bindGprsDevice.
        when (mMode) {
            ConfigModeEnum.NB.type -> mPresenter?.bindNboitDevice(event.result)
            ConfigModeEnum.BT_QRCODE.type -> mPresenter?.bindBTQRCodeDevice(event.result)
            else -> mPresenter?.bindGprsDevice(event.result)
        }
    }

    override fun showLoading() {
        ProgressUtils.showLoadingViewFullPage(this)
    }

    override fun hideLoading() {
        ProgressUtils.hideLoadingViewFullPage()
    }

    override fun showSuccessView() {
        ModuleBridge.skipActivatorSuccessPage(this, true)
    }

    override fun showFailureView(errorMsg: String?) {
        ToastUtil.showToast(this, errorMsg)
        // The failure page gets this screen's mode and the pid of the target category, which is
        // null when no category is set.
        TyActivatorUiBodyManager.openFailurePage(this, mMode, ActivatorContext.targetActivatorCategory?.pid)
    }

    override fun onDestroy() {
        super.onDestroy()
        TuyaSdk.getEventBus().unregister(this)
    }
}
