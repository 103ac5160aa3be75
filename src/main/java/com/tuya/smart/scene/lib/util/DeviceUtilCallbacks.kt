/*
 * Each class implements one SDK callback interface. LogResultCallback writes every result to the
 * log under its tag before forwarding it to an optional wrapped callback. Its subclasses only fix
 * the tag, and the two sig mesh ones also take the caller's callback. The listener classes keep a
 * Kotlin lambda and call it only from onDpUpdate, with the id and the DP string. Every other event
 * lands in an empty body and is dropped.
 */
package com.tuya.smart.scene.lib.util

import com.tuya.smart.android.common.utils.L
import com.tuya.smart.sdk.api.IDevListener
import com.tuya.smart.sdk.api.IGroupListener
import com.tuya.smart.sdk.api.IResultCallback
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener

/**
 * The callbacks and listeners that DeviceUtil hands to the SDK: they log the outcome, pass it on
 * to the caller's callback, and turn DP reports into the caller's (id, dps) listener.
 */
internal open class LogResultCallback(private val tag: String, private val callback: IResultCallback? = null) : IResultCallback {
    override fun onError(code: String?, error: String?) {
        L.d(tag, "code:$code error:$error")
        // Logging comes first, so the log line is written even when no callback was given; with a
        // null callback the result goes nowhere else.
        callback?.onError(code, error)
    }

    override fun onSuccess() {
        L.d(tag, "success")
        callback?.onSuccess()
    }
}

/**
 * These three pass no callback, so the results of DP sends and of adding or clearing Zigbee scenes
 * are only logged.
 */
internal class ExecuteDeviceDpCallback : LogResultCallback("deviceDp execute")

internal class AddGidSidCallback : LogResultCallback("zigbeeScene add")

internal class ClearGidSidCallback : LogResultCallback("zigbeeScene clear")

/**
 * Logs the result, then forwards it to the caller's callback when that callback is not null.
 */
internal class SigMeshDevicePublishDpsCallback(callback: IResultCallback?) : LogResultCallback("sigMeshDevice publish", callback)

internal class SigMeshGroupPublishDpsCallback(callback: IResultCallback?) : LogResultCallback("sigMeshGroupDevice publish", callback)

/**
 * Only onDpUpdate reaches the listener; removal, online status, network status and info updates
 * are ignored.
 */
internal class RegisterDeviceListenerCallback(private val listener: (devId: String, dpStr: String) -> Unit) : IDevListener {
    override fun onDpUpdate(devId: String, dpStr: String) = listener(devId, dpStr)

    override fun onRemoved(devId: String) {}

    override fun onStatusChanged(devId: String, online: Boolean) {}

    override fun onNetworkStatusChanged(devId: String, status: Boolean) {}

    override fun onDevInfoUpdate(devId: String) {}
}

/**
 * Open so that the sig mesh listener can reuse the same forwarding.
 */
internal open class RegisterMeshDeviceListenerCallback(private val listener: (devId: String, dpStr: String) -> Unit) : IMeshDevListener {
    /**
     * The node id is passed as the listener's devId, and isFromLocal is discarded, so local and
     * remote reports look the same to the caller.
     */
    override fun onDpUpdate(nodeId: String, dps: String, isFromLocal: Boolean) = listener(nodeId, dps)

    override fun onStatusChanged(online: List<String>?, offline: List<String>?, gwId: String?) {}

    override fun onNetworkStatusChanged(devId: String?, status: Boolean) {}

    override fun onRawDataUpdate(bytes: ByteArray?) {}

    override fun onDevInfoUpdate(devId: String?) {}

    override fun onRemoved(devId: String?) {}
}

/**
 * Adds nothing to its parent; it behaves the same under a separate type.
 */
internal class RegisterSigMeshDeviceListenerCallback(listener: (devId: String, dpStr: String) -> Unit) :
    RegisterMeshDeviceListenerCallback(listener)

/**
 * The group id stays a Long here, unlike the String ids that the device listeners pass.
 */
internal class RegisterGroupDeviceListenerCallback(private val listener: (groupId: Long, dpStr: String) -> Unit) : IGroupListener {
    override fun onDpUpdate(groupId: Long, dps: String) = listener(groupId, dps)

    override fun onGroupInfoUpdate(groupId: Long) {}

    override fun onGroupRemoved(groupId: Long) {}
}
