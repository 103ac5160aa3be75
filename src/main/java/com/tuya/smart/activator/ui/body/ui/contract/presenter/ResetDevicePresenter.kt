/*
 * Presenter for the reset-device step that turns a link mode number into a ConfigModeEnum and
 * opens the next configuration page. When ActivatorContext reports EZ/AP-only support or a Wi-Fi
 * retry and holds a current SSID, it fetches a config token from ResetDeviceModel behind a
 * full-page loading view, then routes with SSID, password and token. Otherwise it routes by mode
 * alone. Bluetooth routes go through startBleWifiAction to ModuleBridge, which reads the stored
 * mode. Most routes finish the current activity afterwards.
 */
package com.tuya.smart.activator.ui.body.ui.contract.presenter

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.tuya.smart.activator.guide.api.constant.ConfigModeEnum
import com.tuya.smart.activator.ui.body.manager.TyBlueScanManager
import com.tuya.smart.activator.ui.body.ui.activity.DeviceActivatorActivity
import com.tuya.smart.activator.ui.body.ui.activity.DeviceCameraConfigActivity
import com.tuya.smart.activator.ui.body.ui.activity.DeviceMobileScanConfigActivity
import com.tuya.smart.activator.ui.body.ui.activity.ScanGatewayActivity
import com.tuya.smart.activator.ui.body.ui.activity.WifiChooseActivity
import com.tuya.smart.activator.ui.body.ui.activity.WifiHotspotTipActivity
import com.tuya.smart.activator.ui.body.ui.contract.ResetDeviceContract
import com.tuya.smart.activator.ui.body.ui.contract.model.ResetDeviceModel
import com.tuya.smart.activator.ui.body.util.ModuleBridge
import com.tuya.smart.activator.ui.kit.constant.ActivatorContext
import com.tuya.smart.activator.ui.kit.extension.finishActivity
import com.tuya.smart.network.error.api.NetworkErrorHandler
import com.tuya.smart.uispecs.component.ProgressUtils
import com.tuya.smart.utils.ToastUtil
import java.io.Serializable

class ResetDevicePresenter(val context: Context, val view: ResetDeviceContract.View) : ResetDeviceContract.Presenter() {

    private val mModel = ResetDeviceModel(context)
    /**
     * Set in onNextClick and read later by the token callback and startBleWifiAction; stays null
     * until a known link mode arrives.
     */
    private var mCurrentConfigModeEnum: ConfigModeEnum? = null

    override fun onNextClick(linkMode: Int, justBluetoothWifi: Boolean) {
        // An unknown type gives null, so the click does nothing.
        val configModeEnum: ConfigModeEnum? = ConfigModeEnum.getFromType(linkMode)
        configModeEnum?.let {
            mCurrentConfigModeEnum = it
            if (ActivatorContext.justSupportEzOrApMode || ActivatorContext.isWifiRetry) {
                val ssid = ActivatorContext.currentSsid
                val pwd = ActivatorContext.currentPass
                // In the SSID branch, a null or empty SSID means no loading view, no token request
                // and no navigation.
                if (!ssid.isNullOrEmpty()) {
                    ProgressUtils.showLoadingViewFullPage(context)
                    // The loading view is hidden in both callbacks so it does not stay on screen
                    // after either outcome.
                    mModel.getDevConfigToken(mCurrentConfigModeEnum, { token ->
                        ProgressUtils.hideLoadingViewFullPage()
                        mCurrentConfigModeEnum?.let { currentLinkMode ->
                            if (!justBluetoothWifi) {
                                jumpToConfigPageWithSsid(ssid, pwd ?: "", token, mCurrentConfigModeEnum!!)
                            } else {
                                // EZ in the bluetooth-Wi-Fi flow opens the bluetooth scan page
                                // with already scanned devices and then finishes. Example:
                                // justBluetoothWifi true with BT takes the else path, which calls
                                // startBleWifiAction with originalBlue true, so no scan list is
                                // handed over.
                                if (mCurrentConfigModeEnum == ConfigModeEnum.EZ) {
                                    startBleWifiAction(ssid, pwd ?: "", token, false)
                                    finishActivity(context)
                                } else {
                                    jumpToConfigPageWithSsid(ssid, pwd ?: "", token, mCurrentConfigModeEnum!!)
                                }
                            }
                        }
                    }, { errorCode, errorMsg ->
                        ProgressUtils.hideLoadingViewFullPage()
                        // An Activity gets the network error tip; any other Context gets a toast
                        // with the message only.
                        if (context is Activity) {
                            NetworkErrorHandler.showErrorTip(context, errorCode, errorMsg)
                        } else
                            ToastUtil.showToast(context, errorMsg)
                    })
                }
            } else {
                mCurrentConfigModeEnum?.let { jumpToConfigPageWithoutSsid(it) }
            }
        }
    }

    /**
     * Only AP, BT and EZ open a page and finish the activity; other modes return and leave it
     * open. AP and EZ cast context to Activity, so context must be one here.
     */
    private fun jumpToConfigPageWithSsid(ssid: String?, pwd: String?, token: String?, currentLinkMode: ConfigModeEnum) {
        when (currentLinkMode) {
            ConfigModeEnum.AP -> {
                WifiHotspotTipActivity.actionStart(context as Activity, token, ssid, pwd)
            }
            ConfigModeEnum.BT -> {
                startBleWifiAction(ssid, pwd, token, true)
            }
            ConfigModeEnum.EZ -> {
                DeviceActivatorActivity.actionStart(context as Activity, ssid, pwd, token,
                        null, null, null,
                        null, 0, 0, currentLinkMode)
            }
            else -> {
                return
            }
        }
        finishActivity(context)
    }

    /**
     * Routing when no SSID is known. ZIGSUB and SUB433 pass the current gateway id. EZ, AP and QC
     * open the Wi-Fi choose page so a network can be picked. Unlisted modes return without
     * finishing.
     */
    private fun jumpToConfigPageWithoutSsid(currentLinkMode: ConfigModeEnum) {
        when (currentLinkMode) {
            ConfigModeEnum.ZIGSUB, ConfigModeEnum.SUB433 -> {
                DeviceActivatorActivity.actionStart(context as Activity, null, null, null,
                    null, ActivatorContext.currentGatewayId, null,
                    null, 0, 0, currentLinkMode
                )
            }
            ConfigModeEnum.EZ, ConfigModeEnum.AP, ConfigModeEnum.QC -> {
                WifiChooseActivity.actionStart(context, null, null, false, 0, 0, currentLinkMode)
            }
            ConfigModeEnum.BT -> {
                // The empty strings are dropped by the isEmpty checks, so the scan page gets no
                // ssid, password or token keys.
                startBleWifiAction("", "", "", true)
            }
            ConfigModeEnum.WN -> {
                ScanGatewayActivity.actionStart(context as Activity)
            }
            ConfigModeEnum.QC_NO_WIFI -> {
                qcNoWifi4GConfig()
                // Returns early because qcNoWifi4GConfig finishes the activity itself once a token
                // arrives; on failure the page stays open.
                return
            }
            ConfigModeEnum.GPRS -> {
                DeviceMobileScanConfigActivity.actionStart(context as Activity, ConfigModeEnum.GPRS.type)
            }
            else -> {
                return
            }
        }
        finishActivity(context)
    }

    private fun qcNoWifiApnConfig() {
        DeviceCameraConfigActivity.actionStartByApn(context as Activity)
    }

    /**
     * Uses the model's token call without a mode. On success it opens camera config with empty
     * SSID and password.
     */
    private fun qcNoWifi4GConfig() {
        ProgressUtils.showLoadingViewFullPage(context)
        mModel.getDevConfigToken({ token ->
            ProgressUtils.hideLoadingViewFullPage()
            DeviceCameraConfigActivity.actionStart(context as Activity, "", "", token)
            finishActivity(context)
        }, { errorCode, errorMsg ->
            ProgressUtils.hideLoadingViewFullPage()
            if (context is Activity) {
                NetworkErrorHandler.showErrorTip(context, errorCode, errorMsg)
            } else
                ToastUtil.showToast(context, errorMsg)
        })
    }

    /**
     * Null or empty values are omitted rather than stored, so the receiver sees the key as absent.
     */
    private fun startBleWifiAction(ssid: String?, pwd: String?, token: String?, originalBlue: Boolean) {
        val bundle = Bundle()
        if (!TextUtils.isEmpty(ssid)) bundle.putString("ssid", ssid)
        if (!TextUtils.isEmpty(pwd)) bundle.putString("password", pwd)
        if (!TextUtils.isEmpty(token)) bundle.putString("token", token)

        mCurrentConfigModeEnum?.let { bundle.putInt("linkmode", it.type) }
        // Hand over already scanned devices unless the original bluetooth flow is used
        if (!originalBlue) {
            val scanList = TyBlueScanManager.getInstance().scanList
            // An empty list is left out, so the receiver gets no flagDeviceList key instead of an
            // empty one.
            if (scanList.isNotEmpty()) {
                bundle.putSerializable("flagDeviceList", TyBlueScanManager.getInstance().scanList as Serializable)
            }
        }
        ModuleBridge.skipBlueScanPage(context, bundle)
    }

    /**
     * Base cleanup runs first, then the model's onDestroy. The model is created eagerly, so it
     * always exists here.
     */
    override fun onDestroy() {
        super.onDestroy()
        mModel.onDestroy()
    }

}
