/*
 * Connects this activation UI module to the result, Bluetooth scan and configuration pages.
 * skipActivatorSuccessPage hands BindDeviceManager's bound and failed lists to
 * TyActivatorResultManager, reports the finish event and opens the result page. It then closes the
 * module at once, or leaves that to a result listener. launch picks a link mode for a category,
 * writes the category and mode flags into ActivatorContext, and only then starts the Wi-Fi choose,
 * device reset or mobile scan page.
 */
package com.tuya.smart.activator.ui.body.util

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.tuya.smart.activator.bluescan.ui.api.TuyaBlueScanManager
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean
import com.tuya.smart.activator.extra.bean.CategoryLevelThirdBean
import com.tuya.smart.activator.guide.api.constant.ConfigModeEnum
import com.tuya.smart.activator.result.api.TyActivatorResultManager
import com.tuya.smart.activator.result.api.interfaces.IResultListener
import com.tuya.smart.activator.ui.body.api.TyActivatorUiBodyManager
import com.tuya.smart.activator.ui.body.ui.activity.DeviceMobileScanConfigActivity
import com.tuya.smart.activator.ui.body.ui.activity.DeviceResetActivity
import com.tuya.smart.activator.ui.body.ui.activity.WifiChooseActivity
import com.tuya.smart.activator.ui.kit.analysis.TyActivatorEventPointsUploadKit
import com.tuya.smart.activator.ui.kit.constant.ActivatorContext
import com.tuya.smart.activator.ui.kit.utils.BindDeviceManager
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.activator.config.api.TuyaDeviceActivatorImpl

/**
 * 用于将本模块中，其他模块需要使用的公共方法配置于此。主要用于模块隔离。
 */
object ModuleBridge {
    fun skipActivatorSuccessPage(context: Activity, needKeepSearch:Boolean = false){
        sendSuccessData(
            BindDeviceManager.getInstance().devList,
            BindDeviceManager.getInstance().failureList
        )
        // The count is every bound plus every failed device, e.g. 2 bound and 1 failed reports 3.
        TyActivatorEventPointsUploadKit.getInstance().eventFinishBusinessFlow(
            BindDeviceManager.getInstance().devList.size + BindDeviceManager.getInstance().failureList.size,
            0
        )
        TyActivatorResultManager.actionStartPage(context, 4, false)
        // With needKeepSearch the module stays open until the result page calls
        // finishAndBackActivity; otherwise it closes right after the result page is started.
        if (needKeepSearch) {
            TyActivatorResultManager.registerResultListener(object : IResultListener {
                override fun finishAndBackActivity(
                    isPanelOpen: Boolean,
                    fairDevs: List<String>?
                ) {
                    // A panel opens only when exactly one device was bound and its devId is not in
                    // fairDevs; a null fairDevs counts as not containing it.
                    if (isPanelOpen && BindDeviceManager.getInstance().devList != null && BindDeviceManager.getInstance().devList.size == 1) {
                        val firstOrNull =
                            BindDeviceManager.getInstance().devList.firstOrNull()
                        if (null != firstOrNull)
                            if (fairDevs?.contains(firstOrNull.devId) != true) {
                                TuyaDeviceActivatorImpl.getInstance().openDevicePanel(
                                    BindDeviceManager.getInstance().devList[0]?.devId
                                )
                            }
                    }
                    // Clearing the bind manager and closing the module happen whether or not a
                    // panel was opened.
                    BindDeviceManager.getInstance().onDestroy()
                    closeModule()
                }
            })
        }else{
            closeModule()
        }
    }

    fun skipBlueScanPage(context: Context, bundle: Bundle?) {
        TuyaBlueScanManager.startBlueScanPage(context,bundle,0)

    }


    fun sendSuccessData(
        devList: List<DeviceBean>?,
        failureList: List<TyDeviceActiveLimitBean>?
    ) {
        // Both lists must be non-null; if either is null, nothing is sent.
        if (null != devList && null != failureList){
            TyActivatorResultManager.setDeviceList(devList,failureList)
        }
    }

    fun closeModule(){
        TyActivatorUiBodyManager.close()
    }



    fun launch(
        context: Context,
        target: CategoryLevelThirdBean,
        gwId: String? = null,
        isFromBleWifiScanPop: Boolean = false,
        appointLinkMode: Int = -1
    ) {
        // A category with a non-empty sale value, or with no link modes, starts no page.
        if (!TextUtils.isEmpty(target.sale)){
            return
        }

        if (target.linkModes.isNullOrEmpty()) return

        var linkModel = appointLinkMode

        val linkModes: List<Int>? = target.linkModeTypes

        // A negative or unknown appointLinkMode falls back to the first entry of linkModeTypes,
        // e.g. -1 with types [3, 0] gives 3; with no types the unusable value is kept.
        if (linkModel < 0 || ConfigModeEnum.getFromType(linkModel) == null) {
            if (!linkModes.isNullOrEmpty()) {
                linkModel = linkModes[0]
            }
        }

        ActivatorContext.targetActivatorCategory = target
        ActivatorContext.isFromBleWifiScanPop = isFromBleWifiScanPop
        // The flag starts true and is cleared unless only EZ or AP are in play. With one type, the
        // chosen linkModel must be EZ or AP. With two types, both must be. Three or more types
        // always clear it. With no types, linkModel alone decides.
        ActivatorContext.justSupportEzOrApMode = true
        if (!linkModes.isNullOrEmpty()) {
            if (linkModes.size == 1) {
                if (!(linkModel == ConfigModeEnum.EZ.type || linkModel == ConfigModeEnum.AP.type)) {
                    ActivatorContext.justSupportEzOrApMode = false
                }
            } else if (linkModes.size == 2) {
                if (linkModes.any { it != ConfigModeEnum.EZ.type && it != ConfigModeEnum.AP.type }) {
                    ActivatorContext.justSupportEzOrApMode = false
                }
            } else {
                ActivatorContext.justSupportEzOrApMode = false
            }
        } else {
            if (!(linkModel == ConfigModeEnum.EZ.type || linkModel == ConfigModeEnum.AP.type))
                ActivatorContext.justSupportEzOrApMode = false
        }

        // EZ/AP-only categories go to Wi-Fi selection; every other case routes by linkModel.
        if (ActivatorContext.justSupportEzOrApMode) {
            WifiChooseActivity.actionStart(context)
        } else {
            // ZIGSUB and SUB433 need a gateway: without a non-empty gwId no page starts, otherwise
            // gwId is stored as currentGatewayId before the reset page opens.
            if (linkModel == ConfigModeEnum.ZIGSUB.type) {
                if (!gwId.isNullOrEmpty()) {
                    ActivatorContext.currentGatewayId = gwId
                    DeviceResetActivity.actionStart(context, linkModel)
                }
            } else if (linkModel == ConfigModeEnum.SUB433.type) {
                if (!gwId.isNullOrEmpty()) {
                    ActivatorContext.currentGatewayId = gwId
                    DeviceResetActivity.actionStart(context, linkModel)
                }
            } else if (linkModel == ConfigModeEnum.NB.type
                || linkModel == ConfigModeEnum.BT_QRCODE.type
            ) {
                // NB and BT_QRCODE require the context to be an Activity, since it is cast here.
                DeviceMobileScanConfigActivity.actionStart(context as Activity, linkModel)
            } else {
                // Any other mode goes to the reset page, including an unknown one kept by the
                // fallback.
                DeviceResetActivity.actionStart(context, linkModel)
            }
        }
    }
}
