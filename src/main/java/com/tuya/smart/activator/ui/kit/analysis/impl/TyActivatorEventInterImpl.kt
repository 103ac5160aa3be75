/*
 * Forwards Bluetooth pairing and flow-start events to the upload kit singleton, each under a fixed
 * event key.
 */
package com.tuya.smart.activator.ui.kit.analysis.impl

import com.tuya.smart.activator.ui.kit.analysis.TyActivatorEventPointsUploadKit
import com.tuya.smart.activator.ui.kit.analysis.inter.TyActivatorEventInterface

class TyActivatorEventInterImpl : TyActivatorEventInterface {

    override fun manualBlueToothStartActive(map: MutableMap<String, String>) {

        // Each event takes the caller's String map and copies it into a new HashMap<String, Any>,
        // which is the value type the upload call receives here. Later changes to the caller's map
        // do not affect the uploaded copy.
        TyActivatorEventPointsUploadKit.getInstance()
            .eventUpload("ble_manual_pairing_start", HashMap<String, Any>(map))
    }

    override fun manualBlueToothActiveSuccess(map: MutableMap<String, String>) {

        TyActivatorEventPointsUploadKit.getInstance()
            .eventUpload(
                "ble_manual_pairing_success",
                HashMap<String, Any>(map)
            )
    }

    override fun manualBlueToothActiveFailure(map: MutableMap<String, String>) {

        TyActivatorEventPointsUploadKit.getInstance()
            .eventUpload(
                "ble_manual_pairing_failed",
                HashMap<String, Any>(map)
            )
    }

    override fun activatorBusinessFlowStart(entryType: String) {
        // The flow-start event carries only one entry, the entry type under activatorEntryType.
        val dataMap = hashMapOf<String, Any>()
        dataMap["activatorEntryType"] = entryType
        TyActivatorEventPointsUploadKit.getInstance()
            .eventUpload(
                "ty_s1aUN0jWSrnL5TAReEh1Eylc5fWXdpw0",
                dataMap
            )
    }

    override fun activatorBusinessFlowFinish(map: MutableMap<String, String>) {
    }
}
