/*
 * Receives the Wi-Fi name, password, token and any device or gateway details as Intent extras,
 * copies them into DeviceActivatorPresenter in initData, and starts the pairing there. The
 * presenter reports back through IActivatorView. The step methods mark the three step labels as
 * selected, updateProgress shows the countdown, and the failure methods open the failure page for
 * a given mode. The mode is read from the extras in initBundle and kept in mMode, which both the
 * presenter and the AP or Bluetooth failure path use. The presenter gets the right mode only if
 * initBundle has run before initData.
 */
package com.tuya.smart.activator.ui.body.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.tuya.smart.activator.core.api.bean.TyActivatorScanDeviceBean
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveErrorCode
import com.tuya.smart.activator.guide.api.constant.ConfigModeEnum
import com.tuya.smart.activator.result.api.TyActivatorResultManager
import com.tuya.smart.activator.result.api.constants.Constants
import com.tuya.smart.activator.ui.body.R
import com.tuya.smart.activator.ui.body.api.TyActivatorUiBodyManager
import com.tuya.smart.activator.ui.body.ui.contract.presenter.DeviceActivatorPresenter
import com.tuya.smart.activator.ui.body.ui.contract.view.IActivatorView
import com.tuya.smart.activator.ui.body.util.ModuleBridge
import com.tuya.smart.activator.ui.kit.constant.ActivatorContext
import com.tuya.smart.android.hardware.bean.HgwBean
import com.tuya.smart.utils.ToastUtil
import com.syteno.stencil.utils.BaseActivityUtils

/**
 * The activating page: runs one pairing through DeviceActivatorPresenter, ticks off its three
 * steps (device found, registered, initialised) with the countdown, and goes on to the result page
 * or the failure page of the mode.
 */
class DeviceActivatorActivity : HBaseActivity<DeviceActivatorPresenter>(), IActivatorView {

    /**
     * The mode stays EZ until initBundle runs, and also when the extra is missing or is not a
     * ConfigModeEnum.
     */
    private var mMode: ConfigModeEnum = ConfigModeEnum.EZ

    companion object {
        private const val SSID = "ssid"
        private const val PASS = "pass"
        private const val TOKEN = "token"
        private const val UUID = "uuid"
        private const val GW_ID = "gw_id"
        private const val MESH_INFO = "mesh_info"
        private const val GW_INFO = "gw_info"
        private const val SCAN_DEVICE = "scan_device"
        private const val MODE = "mode"

        fun actionStart(
            context: Activity, ssid: String?, pass: String?, token: String?,
            uuid: String? = null, gwId: String? = null, meshInfo: String? = null,
            gwInfo: HgwBean? = null, requestCode: Int = 0, direction: Int = 0,
            mode: ConfigModeEnum, scanDeviceBean: TyActivatorScanDeviceBean? = null
        ) {
            // Every detail goes into one Intent, nulls included, and the mode goes in as a
            // Serializable enum that initBundle reads back with getSerializable. The Intent is
            // handed to BaseActivityUtils.startActivityForResult with requestCode and direction,
            // both 0 by default.
            val intent = Intent(context, DeviceActivatorActivity::class.java)
                .putExtra(SSID, ssid).putExtra(PASS, pass).putExtra(TOKEN, token)
                .putExtra(UUID, uuid).putExtra(GW_ID, gwId).putExtra(MESH_INFO, meshInfo)
                .putExtra(GW_INFO, gwInfo).putExtra(SCAN_DEVICE, scanDeviceBean).putExtra(MODE, mode)
            BaseActivityUtils.startActivityForResult(context, intent, requestCode, direction, false)
        }

        /**
         * This is Wi-Fi pairing with no device id: uuid is null and every other optional detail
         * keeps its default.
         */
        fun actionStart(context: Activity, ssid: String?, pass: String?, token: String?, mode: ConfigModeEnum) {
            actionStart(context, ssid, pass, token, uuid = null, mode = mode)
        }

        /**
         * A gateway found on the LAN, activated by its scan result with the token.
         */
        fun actionStartGw(context: Activity, scanDeviceBean: TyActivatorScanDeviceBean?, token: String?, mode: ConfigModeEnum) {
            // Used for a gateway, which has no Wi-Fi name or password, so ssid and pass are null.
            actionStart(context, null, null, token, mode = mode, scanDeviceBean = scanDeviceBean)
        }
    }

    override fun getLayoutResId(): Int = R.layout.activator_activity_device_activator

    override fun initBundle(bundle: Bundle?) {
        // The as? cast turns a missing or wrongly typed value into null, so the page falls back to
        // EZ instead of throwing.
        mMode = bundle?.getSerializable(MODE) as? ConfigModeEnum ?: ConfigModeEnum.EZ
    }

    override fun initToolbar() {
        findViewById<TextView>(R.id.tv_activator_cancel).setOnClickListener { onBackPressed() }
    }

    override fun initData() {
        super.initData()
        // Missing extras become an empty Bundle, so every read below returns null instead of
        // throwing.
        val extras = intent.extras ?: Bundle()
        // If there is no presenter, nothing is set and the pairing never starts.
        mPresenter?.apply {
            ssid = extras.getString(SSID)
            pass = extras.getString(PASS)
            token = extras.getString(TOKEN)
            uuid = extras.getString(UUID)
            gwid = extras.getString(GW_ID)
            meshInfo = extras.getString(MESH_INFO)
            gwinfo = extras.getSerializable(GW_INFO) as? HgwBean
            tyActivatorScanDeviceBean = extras.getSerializable(SCAN_DEVICE) as? TyActivatorScanDeviceBean
            mode = mMode
            // startConfig comes last, so every field above is already set when it is called.
            startConfig()
        }
    }

    override fun providePresenter(): DeviceActivatorPresenter = DeviceActivatorPresenter(this, this)

    private fun markStep(id: Int) {
        // Selecting a label marks its step as done; nothing here ever clears the selection, so the
        // steps only move forward.
        findViewById<TextView>(id).isSelected = true
    }

    override fun updateToStepOne() = markStep(R.id.tv_activator_step_one)

    override fun updateToStepTwo() = markStep(R.id.tv_activator_step_two)

    /**
     * The device is initialised: every step is done, the result page follows.
     */
    override fun updateToStepThree() {
        // Steps one and two are marked again, so all three show as done even if their own updates
        // never arrived.
        markStep(R.id.tv_activator_step_one)
        markStep(R.id.tv_activator_step_two)
        markStep(R.id.tv_activator_step_three)
        ModuleBridge.skipActivatorSuccessPage(this, true)
    }

    override fun updateProgress(time: Long) {
        // The remaining time fills the countdown string's placeholder; for example, 45 is shown as
        // the number 45 in that text.
        findViewById<TextView>(R.id.tv_activator_progress).text = getString(R.string.ty_activator_countdown, time)
    }

    override fun showFailurePage(configMode: Int) {
        // Passes the pid of the chosen product kind, which is null when none is set in
        // ActivatorContext.
        TyActivatorUiBodyManager.openFailurePage(this, configMode, ActivatorContext.targetActivatorCategory?.pid)
    }

    /**
     * Mesh gateway, QR code and single Bluetooth failures all go through showFailurePage, each
     * with its own mode's type.
     */
    override fun showMeshGwConfigFailureView() = showFailurePage(ConfigModeEnum.MESH_GW.type)

    override fun showQRCodeConfigFailureView() = showFailurePage(ConfigModeEnum.QRCODE.type)

    override fun showSingleBleConfigFailureView() = showFailurePage(ConfigModeEnum.BLE.type)

    override fun showFailureTip(tip: String) {
        ToastUtil.showToast(this, tip)
    }

    /**
     * AP and Bluetooth Wi-Fi failures show the failure page with the run's error, under the key
     * the failure page reads it from.
     */
    override fun jumpToAPOrBleWifiFailurePage(errorCode: TyDeviceActiveErrorCode) {
        // Unlike showFailurePage, this path sends mMode's type, the error and the pid together in
        // one Bundle to TyActivatorResultManager.dealFailureLogic. It then finishes this page, so
        // the failed run leaves the back stack.
        val bundle = Bundle()
        bundle.putInt(Constants.CONFIG_WAY, mMode.type)
        bundle.putSerializable(Constants.CONFIG_BLE_WIFI_OR_AP_ERROR_CODE, errorCode)
        bundle.putString(Constants.CONFIG_FAILURE_PID, ActivatorContext.targetActivatorCategory?.pid)
        TyActivatorResultManager.dealFailureLogic(this, bundle)
        finish()
    }
}
