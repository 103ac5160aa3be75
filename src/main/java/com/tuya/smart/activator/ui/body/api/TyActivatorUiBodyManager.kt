/*
 * Exposes the activator UI entry points as a singleton that forwards every IActivatorUiBody call,
 * arguments unchanged, to an ActivatorUiBodyService found through MicroServiceManager. Nothing is
 * done before or after each forward, so results, threading and failures come from that service.
 * The service is looked up on the first call to any method and reused afterwards.
 */
package com.tuya.smart.activator.ui.body.api

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.tuya.smart.activator.extra.bean.CategoryLevelThirdBean
import com.tuya.smart.activator.guide.api.bean.TyPidGuideInfoBean
import com.tuya.smart.activator.guide.api.constant.ConfigModeEnum
import com.tuya.smart.activator.ui.body.api.constant.RestartWifiChooseType
import com.tuya.smart.api.service.MicroServiceManager

object TyActivatorUiBodyManager : IActivatorUiBody {

    /**
     * The lookup uses the interface's class name as the key. By default, by lazy runs it once
     * under synchronization, even if the first calls come from several threads.
     */
    private val mActivatorUiBodyService: ActivatorUiBodyService by lazy {
        MicroServiceManager.getInstance().findServiceByInterface<ActivatorUiBodyService>(ActivatorUiBodyService::class.java.name)
    }

    /**
     * All five launch arguments pass through unchanged, including a nullable gwId.
     */
    override fun launch(
        context: Context,
        target: CategoryLevelThirdBean,
        gwId: String?,
        isFromBleWifiScanPop: Boolean,
        appointLinkMode: Int
    ) {
        mActivatorUiBodyService.launch(context, target, gwId, isFromBleWifiScanPop, appointLinkMode)
    }

    /**
     * Two overloads open the QR code page, one from a uuid and one from a ready Bundle.
     */
    override fun openQRCodeActivatorPage(context: Activity, uuid: String) {
        mActivatorUiBodyService.openQRCodeActivatorPage(context, uuid)
    }

    override fun openQRCodeActivatorPage(context: Activity, bundle: Bundle) {
        mActivatorUiBodyService.openQRCodeActivatorPage(context, bundle)
    }

    override fun openDeviceScanActivatorPage(context: Activity, mode: Int) {
        mActivatorUiBodyService.openDeviceScanActivatorPage(context, mode)
    }

    /**
     * The reset page is reachable by a mode number or by a guide info bean.
     */
    override fun openDeviceResetActivatorPage(context: Activity, mode: Int) {
        mActivatorUiBodyService.openDeviceResetActivatorPage(context, mode)
    }

    override fun openDeviceResetActivatorPage(context: Activity, guideInfoBean: TyPidGuideInfoBean) {
        mActivatorUiBodyService.openDeviceResetActivatorPage(context, guideInfoBean)
    }

    override fun openFailurePage(context: Activity, configWay: Int, pid: String?) {
        mActivatorUiBodyService.openFailurePage(context, configWay, pid)
    }

    /**
     * This is the only entry that accepts a nullable Context and mode.
     */
    override fun openWifiPage(context: Context?, type: RestartWifiChooseType, mode: ConfigModeEnum?) {
        mActivatorUiBodyService.openWifiPage(context, type, mode)
    }

    override fun openWifiAccessoryPage(context: Activity, mode: Int, accessoryName: String) {
        mActivatorUiBodyService.openWifiAccessoryPage(context, mode, accessoryName)
    }

    /**
     * Even close triggers the service lookup if it is the first call made.
     */
    override fun close() {
        mActivatorUiBodyService.close()
    }
}
