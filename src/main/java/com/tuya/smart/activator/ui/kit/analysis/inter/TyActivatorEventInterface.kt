/*
 * Callers report each pairing milestone through an implementation of this interface. Apart from
 * the flow start, which takes only an entry type, every event carries its parameters as string
 * key-value pairs.
 */
package com.tuya.smart.activator.ui.kit.analysis.inter

/**
 * The pairing flow's analytics events: Bluetooth manual pairing start/success/failure, and the
 * business flow's start and finish.
 */
interface TyActivatorEventInterface {
    fun manualBlueToothStartActive(map: MutableMap<String, String>)

    fun manualBlueToothActiveSuccess(map: MutableMap<String, String>)

    fun manualBlueToothActiveFailure(map: MutableMap<String, String>)

    fun activatorBusinessFlowStart(entryType: String)

    fun activatorBusinessFlowFinish(map: MutableMap<String, String>)
}
