/*
 * Declares the entry points of the pairing screens; ActivatorUiBodyService joins this interface to
 * MicroService so that an implementation can be found as a service. Pages take their mode as an
 * Int, except openWifiPage, which takes a ConfigModeEnum that may be null. Most pages need an
 * Activity, while launch and openWifiPage accept a Context.
 */
package com.tuya.smart.activator.ui.body.api

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.tuya.smart.activator.extra.bean.CategoryLevelThirdBean
import com.tuya.smart.activator.guide.api.bean.TyPidGuideInfoBean
import com.tuya.smart.activator.guide.api.constant.ConfigModeEnum
import com.tuya.smart.activator.ui.body.api.constant.RestartWifiChooseType

/**
 * The pairing screens: the guide of a chosen product kind, the QR, scan, reset, failure, Wi-Fi
 * and Wi-Fi accessory pages, and closing them all.
 */
interface IActivatorUiBody {
    fun launch(context: Context, target: CategoryLevelThirdBean, gwId: String?, isFromBleWifiScanPop: Boolean, appointLinkMode: Int)

    fun openQRCodeActivatorPage(context: Activity, uuid: String)

    fun openQRCodeActivatorPage(context: Activity, bundle: Bundle)

    fun openDeviceScanActivatorPage(context: Activity, mode: Int)

    fun openDeviceResetActivatorPage(context: Activity, mode: Int)

    fun openDeviceResetActivatorPage(context: Activity, guideInfoBean: TyPidGuideInfoBean)

    fun openFailurePage(context: Activity, configWay: Int, pid: String?)

    fun openWifiPage(context: Context?, type: RestartWifiChooseType, mode: ConfigModeEnum?)

    fun openWifiAccessoryPage(context: Activity, mode: Int, accessoryName: String)

    fun close()
}
