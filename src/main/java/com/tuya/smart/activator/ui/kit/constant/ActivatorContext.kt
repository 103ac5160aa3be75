/*
 * Process-wide singleton that holds the state of the current pairing flow, including the target
 * category, guide, Wi-Fi credentials, gateway id, retry flags and the last tracking map. A
 * registered Wi-Fi callback gets the stored ssid and password through finishCurrentWifiOperate,
 * which then clears them. The feature switches take a boolean resource as the default and let
 * PackConfig override it under the same key. trackData builds a map from the target category and
 * link mode, uploads it and keeps it until clearCache.
 */
package com.tuya.smart.activator.ui.kit.constant

import android.text.TextUtils

import com.tuya.smart.activator.config.api.ITyWifiOperateCallback
import com.tuya.smart.activator.extra.bean.CategoryLevelThirdBean
import com.tuya.smart.activator.guide.api.bean.TyPidGuideInfoBean
import com.tuya.smart.activator.guide.api.constant.ConfigModeEnum
import com.tuya.smart.activator.ui.kit.R
import com.tuya.smart.activator.ui.kit.TuyaDataTrackManager
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.sdk.TuyaSdk
import com.tuya.smart.tuyapackconfig.PackConfig

object ActivatorContext {
    /**
     * 目标配网设备分类
     */
    var targetActivatorCategory: CategoryLevelThirdBean? = null

    /**
     * 当前配网流程中的指南 bean
     */
    var guideInfoBean: TyPidGuideInfoBean? = null

    /**
     * 当前配网流程连接 ssid
     */
    var currentSsid: String? = null

    /**
     * 当前配网流程连接 pass
     */
    var currentPass: String? = null

    /**
     * 当前配网流程连接 gw id
     */
    var currentGatewayId: String? = null

    /**
     * 是否仅支持 EZ 或 AP 模式的配网流程
     */
    var justSupportEzOrApMode = false

    /**
     * 是否为 Wi-Fi 配网重试
     */
    var isWifiRetry = false

    /**
     * EZ 模式配网失败次数
     */
    var ezConfigFailureCount = 0

    var trackMap: Map<String, Any>? = null

    var currentWifiOperateCallback: ITyWifiOperateCallback? = null

    /**
     * Drops the callback without calling it, and leaves the stored ssid and password in place.
     */
    fun clearWifiOperateCallback() {
        currentWifiOperateCallback = null
    }

    /**
     * 完成当前 wifi callback
     */
    fun finishCurrentWifiOperate() {
        // The callback gets the current values even when they are null. Because all three fields
        // are cleared afterward, a second call only resets them.
        if (null != currentWifiOperateCallback) {
            L.d("yyq", "$currentSsid")
            currentWifiOperateCallback?.wifiInfo(currentSsid, currentPass)
        }
        // 清空回调及 wifi 信息
        currentWifiOperateCallback = null
        currentSsid = null
        currentPass = null
    }

    /**
     * Applications Supports Bluetooth
     */
    fun isSupportBluetooth(): Boolean {
        // Example: if the mesh resource is false but PackConfig has is_need_blemesh_support true,
        // then the result is true. Support for either mesh or plain BLE makes the result true.
        var isNeedBlemesh =
            TuyaSdk.getApplication().resources.getBoolean(R.bool.is_need_blemesh_support)
        isNeedBlemesh =
            PackConfig.getBoolean("is_need_blemesh_support", isNeedBlemesh)
        var isNeedBle =
            TuyaSdk.getApplication().resources.getBoolean(R.bool.is_need_ble_support)
        isNeedBle = PackConfig.getBoolean("is_need_ble_support", isNeedBle)
        return isNeedBlemesh || isNeedBle
    }

    /**
     * 是否来自蓝牙 Wi-Fi 扫描弹窗
     */
    var isFromBleWifiScanPop = false

    /**
     * 埋点
     */

    fun clearCache() {
        trackMap = null
    }


    fun trackData(configModeType: Int) {
        // When no target category is set, nothing is uploaded and the stored trackMap keeps its
        // previous value.
        targetActivatorCategory?.let { level3Bean ->
            val trackMap = HashMap<String, Any>()
            if (!TextUtils.isEmpty(level3Bean.category)) {
                trackMap["category"] = level3Bean.category
            }
            // Mode 0 means no link mode, which is what the enum overload passes for a null mode.
            if (configModeType != 0) {
                trackMap["linkmode"] = configModeType
            }
            // With an empty category and mode 0, nothing is uploaded and the previous map stays
            // stored.
            if (trackMap.isNotEmpty()) {
                TuyaDataTrackManager.uploadTrackData(trackMap)
                L.d("autoTrackData", trackMap.toString())
                ActivatorContext.trackMap = trackMap
            }
        }
    }

    fun trackData(configMode: ConfigModeEnum?) {
        trackData(configMode?.type ?: 0)
    }

    /**
     * The getter reads the resource and PackConfig again on every access, so nothing is cached.
     */
    val isApEzDialogEnable: Boolean
        get() = PackConfig.getBoolean(
            "is_ap_ez_dialog_enable",
            TuyaSdk.getApplication().resources.getBoolean(R.bool.is_ap_ez_dialog_enable)
        )
}
