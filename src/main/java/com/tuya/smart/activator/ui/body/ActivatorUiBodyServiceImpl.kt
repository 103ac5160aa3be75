/*
 * Implements the pairing-screens service by forwarding each request. A product kind's flow goes to
 * ModuleBridge, each page goes to its activity's start method, and failures go to
 * TyActivatorResultManager. Two calls share ActivatorContext: the guide overload of
 * openDeviceResetActivatorPage stores the guide there. close() clears that guide after AppManager
 * has finished every tracked screen, so a later flow does not start with a stale guide.
 */
package com.tuya.smart.activator.ui.body

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.tuya.smart.activator.extra.bean.CategoryLevelThirdBean
import com.tuya.smart.activator.guide.api.bean.TyPidGuideInfoBean
import com.tuya.smart.activator.guide.api.constant.ConfigModeEnum
import com.tuya.smart.activator.result.api.TyActivatorResultManager
import com.tuya.smart.activator.ui.body.api.ActivatorUiBodyService
import com.tuya.smart.activator.ui.body.api.constant.RestartWifiChooseType
import com.tuya.smart.activator.ui.body.manager.AppManager
import com.tuya.smart.activator.ui.body.ui.activity.DeviceActivatorActivity
import com.tuya.smart.activator.ui.body.ui.activity.DeviceMobileScanConfigActivity
import com.tuya.smart.activator.ui.body.ui.activity.DeviceResetActivity
import com.tuya.smart.activator.ui.body.ui.activity.WifiAccessoryActivity
import com.tuya.smart.activator.ui.body.ui.activity.WifiChooseActivity
import com.tuya.smart.activator.ui.body.util.ModuleBridge
import com.tuya.smart.activator.ui.kit.constant.ActivatorContext

/**
 * The pairing screens behind TyActivatorUiBodyManager: a chosen product kind's flow (Wi-Fi choice,
 * reset guide, activating page), the QR, code-scan, failure and accessory pages, and closing them.
 */
class ActivatorUiBodyServiceImpl : ActivatorUiBodyService() {

    companion object {
        /**
         * The Bundle key from which the bundle overload reads the scanned uuid.
         */
        private const val QRCODE_UUID = "extra_device_qrcode_uuid"
    }

    override fun launch(context: Context, target: CategoryLevelThirdBean, gwId: String?, isFromBleWifiScanPop: Boolean, appointLinkMode: Int) {
        ModuleBridge.launch(context, target, gwId, isFromBleWifiScanPop, appointLinkMode)
    }

    /**
     * A device's QR code was scanned: it is activated by its uuid.
     */
    override fun openQRCodeActivatorPage(context: Activity, uuid: String) {
        // The three nulls fill the ssid, password and token, which a pairing by uuid does not use.
        DeviceActivatorActivity.actionStart(context, null, null, null, uuid = uuid, mode = ConfigModeEnum.QRCODE)
    }

    override fun openQRCodeActivatorPage(context: Activity, bundle: Bundle) {
        // A bundle without this key, or with a null value under it, opens nothing.
        bundle.getString(QRCODE_UUID)?.let { openQRCodeActivatorPage(context, it) }
    }

    override fun openDeviceScanActivatorPage(context: Activity, mode: Int) {
        DeviceMobileScanConfigActivity.actionStart(context, mode)
    }

    override fun openDeviceResetActivatorPage(context: Activity, mode: Int) {
        DeviceResetActivity.actionStart(context, mode)
    }

    /**
     * The product's own reset guide, shown for its first pairing mode.
     */
    override fun openDeviceResetActivatorPage(context: Activity, guideInfoBean: TyPidGuideInfoBean) {
        // The guide is set before the reset page starts, so it is already in place when that page
        // opens.
        ActivatorContext.guideInfoBean = guideInfoBean
        // Takes the first link mode of the product kind chosen in ActivatorContext, or EZ's type
        // when no kind is chosen or the kind lists no modes. For example, a kind whose modes are
        // [AP, EZ] opens the reset page with AP's type.
        val mode = ActivatorContext.targetActivatorCategory?.linkModeTypes?.firstOrNull() ?: ConfigModeEnum.EZ.type
        DeviceResetActivity.actionStart(context, mode)
    }

    override fun openFailurePage(context: Activity, configWay: Int, pid: String?) {
        // The pid may be null when no product is known; the failure handling is then chosen
        // without one.
        TyActivatorResultManager.dealFailureLogicByPid(context, configWay, pid)
    }

    override fun openWifiPage(context: Context?, type: RestartWifiChooseType, mode: ConfigModeEnum?) {
        // The context may be null here; it is passed on to actionRestart unchanged.
        WifiChooseActivity.actionRestart(context, type, mode)
    }

    override fun openWifiAccessoryPage(context: Activity, mode: Int, accessoryName: String) {
        WifiAccessoryActivity.actionStart(context, mode, accessoryName)
    }

    /**
     * Closes every pairing screen still open and forgets the flow's guide.
     */
    override fun close() {
        AppManager.getInst().finishAllActivity()
        ActivatorContext.guideInfoBean = null
    }
}
