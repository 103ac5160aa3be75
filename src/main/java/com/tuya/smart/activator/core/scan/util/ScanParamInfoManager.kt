/*
 * Helpers that fetch what the scan use cases need: an activation token, lists of device ids from
 * the relation kit, and the activation mode for a Bluetooth discovery result. getToken and
 * getLightningDeviceList hand their result to an optional callback rather than returning it. They
 * call it only on success or with a non-empty list. The id getters and the mode mapper return
 * their values directly.
 */
package com.tuya.smart.activator.core.scan.util

import com.tuya.smart.activator.bluescan.api.TyDeviceBlueActiveTypeEnum
import com.tuya.smart.activator.bluescan.api.bean.TyDiscoverDeviceData
import com.tuya.smart.activator.core.api.TyDeviceActivator
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveModeEnum
import com.tuya.smart.activator.relation.api.TyActivatorRelationKit
import com.tuya.smart.activator.relation.api.callback.IDataCallBack
import com.tuya.smart.activator.scan.constant.logd
import com.tuya.smart.activator.scan.constant.loge

/**
 * Asks TyDeviceActivator for a token and passes it to action on success; on error it only logs, so
 * action is not called and a caller waiting on it hears nothing.
 */
internal fun getToken(action: ((token: String) -> Unit)? = null) {
    TyDeviceActivator.getDeviceActiveToken(object : IDataCallBack<String> {
        override fun onSuccess(result: String) {
            logd("getToken onSuccess : ${result}")
            action?.invoke(result)
        }

        override fun onError(errorCode: String, errorMessage: String) {
            loge("getToken onError : $errorCode , $errorMessage")
        }
    })
}

/**
 * Prefers lightning router ids and falls back to plain lightning device ids only when that list is
 * empty. Example: routers [] and devices ["a"] invoke action with ["a"]; if both are empty, action
 * is never called.
 */
internal fun getLightningDeviceList(action: ((devIds: List<String>) -> Unit)? = null) {
    val lightningRouter = TyActivatorRelationKit.getRelation().getLigtningRouterDeviceIds()
    if (lightningRouter.isNotEmpty()) {
        action?.invoke(lightningRouter)
    } else {
        val lightningIds = TyActivatorRelationKit.getRelation().getLightningDeviceIds()
        if (lightningIds.isNotEmpty()) {
            action?.invoke(lightningIds)
        }
    }
}

/**
 * Passes the relation kit's list straight through; the return type is nullable, so callers must
 * handle null.
 */
internal fun getFreePwdDeviceIds(): List<String>? {
    return TyActivatorRelationKit.getRelation().getFreePWDDeviceIds()
}

internal fun getGatewayRouterDeviceIds(): List<String>? {
    return TyActivatorRelationKit.getRelation().getGatewayRouterDeviceIds()
}

/**
 * Maps the discovered device's Bluetooth type to the activation mode of the same name; any value
 * without a branch falls back to SINGLE_BLE, so it is treated as a single Bluetooth device.
 */
internal fun getBlutToothDeviceActiveMode(bean: TyDiscoverDeviceData): TyDeviceActiveModeEnum {
    val currentActivateMode = when (bean.deviceType) {
        TyDeviceBlueActiveTypeEnum.BLE_WIFI -> {
            TyDeviceActiveModeEnum.BLE_WIFI
        }
        TyDeviceBlueActiveTypeEnum.MESH_GW -> {
            TyDeviceActiveModeEnum.MESH_GW
        }
        TyDeviceBlueActiveTypeEnum.SIGMESH_SUB -> {
            TyDeviceActiveModeEnum.SIGMESH_SUB
        }
        TyDeviceBlueActiveTypeEnum.MESH_SUB -> {
            TyDeviceActiveModeEnum.MESH_SUB
        }
        TyDeviceBlueActiveTypeEnum.ZIGBEE_SUB -> {
            TyDeviceActiveModeEnum.ZIGBEE_SUB
        }
        TyDeviceBlueActiveTypeEnum.SINGLE_BLE -> {
            TyDeviceActiveModeEnum.SINGLE_BLE
        }
        TyDeviceBlueActiveTypeEnum.MULT_BLE -> {
            TyDeviceActiveModeEnum.MULT_BLE
        }
        TyDeviceBlueActiveTypeEnum.MULT_MODE -> {
            TyDeviceActiveModeEnum.MULT_MODE
        }
        TyDeviceBlueActiveTypeEnum.LIGHTNING -> {
            TyDeviceActiveModeEnum.LIGHTNING
        }
        TyDeviceBlueActiveTypeEnum.BLE_WIFI_BLE_FIRST -> {
            TyDeviceActiveModeEnum.BLE_WIFI_BLE_FIRST
        }
        TyDeviceBlueActiveTypeEnum.BLE_CAT1 -> {
            TyDeviceActiveModeEnum.BLE_CAT1
        }
        else -> {
            TyDeviceActiveModeEnum.SINGLE_BLE
        }
    }

    logd("getActiveMode = $currentActivateMode")
    return currentActivateMode
}
