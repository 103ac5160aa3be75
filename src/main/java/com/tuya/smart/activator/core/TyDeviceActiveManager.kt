/*
 * Chooses an IDeviceActiveUseCase from the builder's activeModel and starts it with that same
 * builder; stopActive forwards to whichever use case the latest startActive created. The manager
 * holds one use case at a time, so each call to startActive replaces the stored reference. Calling
 * stopActive before any start, or after a mode with no mapping, does nothing because the field is
 * null. The presenter above creates one manager per device and keeps it so it can stop it later.
 */
package com.tuya.smart.activator.core

import com.tuya.smart.activator.core.activator.contract.IDeviceActiveUseCase
import com.tuya.smart.activator.core.activator.usecase.ApDeviceActiveUseCase
import com.tuya.smart.activator.core.activator.usecase.BleCat1DeviceActiveUseCase
import com.tuya.smart.activator.core.activator.usecase.EzDeviceActiveUseCase
import com.tuya.smart.activator.core.activator.usecase.EzNoBindDeviceActiveUseCase
import com.tuya.smart.activator.core.activator.usecase.FreePassDeviceActiveUseCase
import com.tuya.smart.activator.core.activator.usecase.GatewayRouterDeviceActiveUseCase
import com.tuya.smart.activator.core.activator.usecase.GprsDeviceActiveUseCase
import com.tuya.smart.activator.core.activator.usecase.LightningDeviceActiveUseCase
import com.tuya.smart.activator.core.activator.usecase.MeshGwDeviceActiveUseCase
import com.tuya.smart.activator.core.activator.usecase.MeshSubDeviceActiveUseCase
import com.tuya.smart.activator.core.activator.usecase.MultBleModeActivateUseCase
import com.tuya.smart.activator.core.activator.usecase.MultModeActivateUseCase
import com.tuya.smart.activator.core.activator.usecase.NbDeviceActiveUseCase
import com.tuya.smart.activator.core.activator.usecase.QRCodeSingleBleDeviceActiveUseCase
import com.tuya.smart.activator.core.activator.usecase.QcDeviceActiveUseCase
import com.tuya.smart.activator.core.activator.usecase.QcNoWifiDeviceActiveUseCase
import com.tuya.smart.activator.core.activator.usecase.QrDeviceActiveUseCase
import com.tuya.smart.activator.core.activator.usecase.SigMeshSubDeviceActiveUseCase
import com.tuya.smart.activator.core.activator.usecase.SingleBleDeviceActiveUseCase
import com.tuya.smart.activator.core.activator.usecase.SubDeviceActiveUseCase
import com.tuya.smart.activator.core.activator.usecase.WnDeviceActiveUseCase
import com.tuya.smart.activator.core.activator.usecase.ZigbeeSubMultModeActivateUseCase
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveModeEnum
import com.tuya.smart.activator.core.api.builder.TyDeviceActiveBuilder
import com.tuya.smart.activator.core.api.inter.ITyActiveManager

class TyDeviceActiveManager : ITyActiveManager {

    /**
     * Null until startActive runs, and also null after a mode that has no branch below.
     */
    private var mDeviceActiveUseCase: IDeviceActiveUseCase? = null

    override fun startActive(builder: TyDeviceActiveBuilder) {
        // Each call builds a new use case; the one it replaces is dropped without its stop being
        // called here.
        mDeviceActiveUseCase = when (builder.activeModel) {
            TyDeviceActiveModeEnum.EZ -> {
                EzDeviceActiveUseCase()
            }
            TyDeviceActiveModeEnum.AP -> {
                ApDeviceActiveUseCase()
            }
            TyDeviceActiveModeEnum.QC -> {
                QcDeviceActiveUseCase()
            }
            // This is the branch reached by the WN scan presenter, which always sets
            // TyDeviceActiveModeEnum.WN.
            TyDeviceActiveModeEnum.WN -> {
                WnDeviceActiveUseCase()
            }
            TyDeviceActiveModeEnum.SUB -> {
                SubDeviceActiveUseCase()
            }
            TyDeviceActiveModeEnum.NB -> {
                NbDeviceActiveUseCase()
            }
            TyDeviceActiveModeEnum.GPRS -> {
                GprsDeviceActiveUseCase()
            }
            TyDeviceActiveModeEnum.QR -> {
                QrDeviceActiveUseCase()
            }
            TyDeviceActiveModeEnum.SINGLE_BLE -> {
                SingleBleDeviceActiveUseCase()
            }
            // MULT_MODE and BLE_WIFI share MultModeActivateUseCase, so they differ only in what
            // the builder carries.
            TyDeviceActiveModeEnum.MULT_MODE, TyDeviceActiveModeEnum.BLE_WIFI -> {
                MultModeActivateUseCase()
            }
            TyDeviceActiveModeEnum.MESH_GW -> {
                MeshGwDeviceActiveUseCase()
            }
            TyDeviceActiveModeEnum.MESH_SUB -> {
                MeshSubDeviceActiveUseCase()
            }
            TyDeviceActiveModeEnum.SIGMESH_SUB -> {
                SigMeshSubDeviceActiveUseCase()
            }
            TyDeviceActiveModeEnum.LIGHTNING -> {
                LightningDeviceActiveUseCase()
            }
            TyDeviceActiveModeEnum.FREE_PASS -> {
                FreePassDeviceActiveUseCase()
            }
            TyDeviceActiveModeEnum.GW_ROUTER -> {
                GatewayRouterDeviceActiveUseCase()
            }
            TyDeviceActiveModeEnum.EZ_NO_BIND -> {
                EzNoBindDeviceActiveUseCase()
            }
            TyDeviceActiveModeEnum.QC_NO_WIFI -> {
                QcNoWifiDeviceActiveUseCase()
            }
            // MULT_BLE and BLE_WIFI_BLE_FIRST likewise share MultBleModeActivateUseCase.
            TyDeviceActiveModeEnum.MULT_BLE, TyDeviceActiveModeEnum.BLE_WIFI_BLE_FIRST -> {
                MultBleModeActivateUseCase()
            }
            TyDeviceActiveModeEnum.ZIGBEE_SUB -> {
                ZigbeeSubMultModeActivateUseCase()
            }
            TyDeviceActiveModeEnum.BLE_CAT1 -> {
                BleCat1DeviceActiveUseCase()
            }
            TyDeviceActiveModeEnum.BT_QRCODE -> {
                QRCodeSingleBleDeviceActiveUseCase()
            }
            else -> {
                // Any enum value without a branch leaves the field null, so no activation begins
                // and this class sends no listener callback.
                null
            }
        }
        // The builder is passed on unchanged, so the use case reads its timeout, context, scan
        // bean and listener.
        mDeviceActiveUseCase?.start(builder)
    }

    /**
     * Reaches only the use case from the most recent start; a replaced one is not stopped through
     * this manager.
     */
    override fun stopActive() {
        mDeviceActiveUseCase?.stop()
    }
}
