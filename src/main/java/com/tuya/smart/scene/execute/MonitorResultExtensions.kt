/*
 * Turns a scene's executed actions into a stream of per-action result lists, starting each
 * non-deleted action as loading and emitting a fresh snapshot after each change. Actions are
 * walked in order. Device and group actions suspend on a listener registered with the scene
 * execute service until a report arrives or 8 seconds pass, and other actions succeed at once. A
 * delay action marks every later entry as delayed and then sleeps. The private monitor functions
 * turn those callbacks into coroutines and unregister on cancellation, while releaseMonitor lets
 * callers unregister an action's listener directly.
 */
package com.tuya.smart.scene.execute

import com.tuya.smart.scene.execute.model.ActionExecuteResult
import com.tuya.smart.scene.execute.model.ActionExecuteStatus
import com.tuya.smart.scene.execute.model.ExecuteScene
import com.tuya.smart.scene.model.action.SceneAction
import com.tuya.smart.scene.model.constant.deviceTypeActionArray
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.sdk.bean.GroupBean
import kotlin.coroutines.resume
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Cold flow: nothing runs until collected, and collection suspends across every timeout and delay.
 * The last list arrives only after the final action settles.
 */
fun ExecuteScene.monitorResult(): Flow<List<ActionExecuteResult>> {
    return flow {
        // Working list; each emission sends a toList copy, so later in-place updates do not change
        // lists already emitted.
        var actionResult = this@monitorResult.actions
            .filter { !it.isDevDelMark() }.map {
                ActionExecuteResult(
                    false,
                    it,
                    ActionExecuteStatus.EXECUTE_ACTION_RESULT_LOADING
                )
            }.toMutableList()
        emit(actionResult.toList())

        // Entity ids already monitored. A second action on the same entity is skipped, because
        // setStatus updates every entry with that id. A delay removes later ids so they can be
        // monitored again afterwards.
        val deviceIdSet = mutableSetOf<String>()
        // Replaces each entry whose action has the same entityId, keeping its underDelay flag.
        // Example: two actions on device A both become SUCCESS when the first one resolves.
        fun setStatus(action: SceneAction, status: ActionExecuteStatus) {
            actionResult.forEachIndexed { index, originCell ->
                if (action.entityId == originCell.action.entityId) {
                    actionResult[index] = ActionExecuteResult(
                        originCell.underDelay,
                        originCell.action,
                        status
                    )
                }
            }
        }

        // Sends analytics for the whole list, passing each entry's status together with the action
        // just settled, and then emits a snapshot. The overall result is success when at least one
        // entry is SUCCESS, so TIME_OUT, SUCCESS, OFFLINE reports true.
        suspend fun report(action: SceneAction) {
            var isExecuteSuccess = false
            actionResult.forEach {
                ExecuteAnalysisUtil.analysisActionExecuteResult(
                    sceneId,
                    action,
                    newLocalScene ?: false,
                    it.executeStatus
                )
                if (!isExecuteSuccess && it.executeStatus == ActionExecuteStatus.EXECUTE_ACTION_RESULT_SUCCESS) {
                    isExecuteSuccess = true
                }
            }
            ExecuteAnalysisUtil.analysisExecuteResult(
                sceneId,
                isExecuteSuccess,
                newLocalScene ?: false
            )
            ExecuteAnalysisUtil.clearDataCache()
            emit(actionResult.toList())
        }

        // The index counts only non-deleted actions, so it lines up with actionResult, which was
        // built with the same filter.
        this@monitorResult.actions
            .filter { !it.isDevDelMark() }
            .forEachIndexed { index, action ->
                // device and group actions: wait for the device to report back
                if (action.actionExecutor in deviceTypeActionArray || action.actionExecutor == "deviceGroupDpIssue") {
                    if (deviceIdSet.contains(action.entityId)) {
                        return@forEachIndexed
                    }
                    deviceIdSet.add(action.entityId)
                    // Both lookups run for group actions and the when below prefers the group.
                    // toLong throws NumberFormatException if entityId is not numeric.
                    val device = DeviceUtil.getDevice(action.entityId)
                    var group = if (action.actionExecutor == "deviceGroupDpIssue") {
                        DeviceUtil.getGroupDevice(action.entityId.toLong())
                    } else null
                    when {
                        group != null -> {
                            // On timeout withTimeoutOrNull yields null, which is mapped to
                            // TIME_OUT. Its cancellation also fires invokeOnCancellation inside
                            // the monitor, which unregisters the listener.
                            val status = withTimeoutOrNull(8000L) {
                                monitorGroupChange(group!!)
                            } ?: run {
                                ActionExecuteStatus.EXECUTE_ACTION_RESULT_TIME_OUT
                            }
                            setStatus(action, status)
                            report(action)
                        }
                        device != null -> {
                            // This executor is marked successful without waiting for a device
                            // report, but it is still reported below.
                            if (action.actionExecutor == "irIssueVii") {
                                setStatus(
                                    action,
                                    ActionExecuteStatus.EXECUTE_ACTION_RESULT_SUCCESS
                                )
                            } else {
                                // Mesh devices are watched through the mesh listeners, and all
                                // other devices through the plain device listener.
                                if (device.isBlueMesh || device.isSigMesh) {
                                    val status = withTimeoutOrNull(8000L) {
                                        monitorMeshChange(device)
                                    } ?: run {
                                        ActionExecuteStatus.EXECUTE_ACTION_RESULT_TIME_OUT
                                    }
                                    setStatus(action, status)
                                } else {
                                    val status = withTimeoutOrNull(8000L) {
                                        monitorDeviceChange(device)
                                    } ?: run {
                                        ActionExecuteStatus.EXECUTE_ACTION_RESULT_TIME_OUT
                                    }
                                    setStatus(action, status)
                                }
                            }
                            report(action)
                        }
                        else -> {
                            setStatus(
                                action,
                                ActionExecuteStatus.EXECUTE_ACTION_RESULT_REMOVE
                            )
                            report(action)
                        }
                    }
                } else if (action.actionExecutor == "delay") { // 延时动作单独处理
                    // A missing key gives the string "null", which fails toIntOrNull and falls
                    // back to 0. Example: minutes 1 and seconds 30 give 90 seconds, so the flow
                    // sleeps 90000 ms.
                    val minutes = action.executorProperty["minutes"].toString().toIntOrNull() ?: 0
                    val seconds = action.executorProperty["seconds"].toString().toIntOrNull() ?: 0
                    val delaySecond = minutes * 60 + seconds
                    // Later entries are flagged underDelay and set to DELAY. setStatus keeps that
                    // flag while replacing the status once each of those actions settles.
                    actionResult.forEachIndexed { actionResultIndex, originCell ->
                        if (actionResultIndex > index) {
                            val originCellAction = originCell.action
                            if (deviceIdSet.contains(originCellAction.entityId)) {
                                deviceIdSet.remove(originCellAction.entityId)
                            }
                            actionResult[actionResultIndex] = ActionExecuteResult(
                                true,
                                originCell.action,
                                ActionExecuteStatus.EXECUTE_ACTION_RESULT_DELAY
                            )
                        }
                    }
                    emit(actionResult.toList())
                    // With both values 0 this returns without waiting.
                    delay(delaySecond * 1000L)
                } else {
                    setStatus(action, ActionExecuteStatus.EXECUTE_ACTION_RESULT_SUCCESS)
                    report(action)
                }
            }
    }
}

/**
 * Resolves on the first callback. A report for another group id, or one without data points,
 * resolves as TIME_OUT instead of waiting further.
 */
private suspend fun monitorGroupChange(group: GroupBean) = suspendCancellableCoroutine<ActionExecuteStatus> {
    val callback: (Long, String?) -> Unit = callBack@{ groupId, dps ->
        if (it.isActive) {
            if (dps != null && groupId == group.id) {
                it.resume(ActionExecuteStatus.EXECUTE_ACTION_RESULT_SUCCESS) { _ -> it.cancel() }
            } else {
                it.resume(ActionExecuteStatus.EXECUTE_ACTION_RESULT_TIME_OUT) { _ -> it.cancel() }
            }
        }
    }
    // An empty group has nothing to report, so it succeeds without registering a listener.
    if (group.getDeviceNum() == 0) {
        it.resume(ActionExecuteStatus.EXECUTE_ACTION_RESULT_SUCCESS)
    } else {
        // Registered before the listener, so the 8-second timeout's cancellation unregisters it.
        it.invokeOnCancellation { releaseGroupMonitor(group.id) }
        DeviceUtil.sceneService.executeService()
            .registerGroupListener(group.id, callback)
    }
}

/**
 * Virtual mesh devices report success immediately; offline ones report offline; an online one
 * waits for its node to report the data points.
 */
private suspend fun monitorMeshChange(device: DeviceBean) = suspendCancellableCoroutine<ActionExecuteStatus> {
    // Matches on nodeId, so a report from another node resolves as TIME_OUT.
    val callback: (String, String?) -> Unit = callBack@{ nodeId, dps ->
        if (it.isActive) {
            if (dps != null && nodeId == device.nodeId) {
                it.resume(ActionExecuteStatus.EXECUTE_ACTION_RESULT_SUCCESS) { _ -> it.cancel() }
            } else {
                it.resume(ActionExecuteStatus.EXECUTE_ACTION_RESULT_TIME_OUT) { _ -> it.cancel() }
            }
        }
    }
    if (device.isVirtual) {
        it.resume(ActionExecuteStatus.EXECUTE_ACTION_RESULT_SUCCESS)
    } else {
        if (!device.isOnline) {
            it.resume(ActionExecuteStatus.EXECUTE_ACTION_RESULT_OFFLINE)
        } else {
            // Blue mesh and sig mesh use separate register and unregister calls, both keyed by
            // meshId.
            if (device.isBlueMesh) {
                it.invokeOnCancellation { releaseMeshMonitor(device.meshId ?: "") }
                DeviceUtil.sceneService.executeService()
                    .registerMeshDeviceListener(device.meshId, callback)
            } else {
                it.invokeOnCancellation { releaseSigMeshMonitor(device.meshId ?: "") }
                DeviceUtil.sceneService.executeService()
                    .registerSigMeshDeviceListener(device.meshId, callback)
            }
        }
    }
}

/**
 * Follows the mesh monitor's logic, but the listener is keyed and matched by devId.
 */
private suspend fun monitorDeviceChange(device: DeviceBean) = suspendCancellableCoroutine<ActionExecuteStatus> {
    val callback: (String, String?) -> Unit = callBack@{ devId, dps ->
        if (it.isActive) {
            if (dps != null && devId == device.devId) {
                it.resume(ActionExecuteStatus.EXECUTE_ACTION_RESULT_SUCCESS) { _ -> it.cancel() }
            } else {
                it.resume(ActionExecuteStatus.EXECUTE_ACTION_RESULT_TIME_OUT) { _ -> it.cancel() }
            }
        }
    }
    if (device.isVirtual) {
        it.resume(ActionExecuteStatus.EXECUTE_ACTION_RESULT_SUCCESS)
    } else {
        if (!device.isOnline) {
            it.resume(ActionExecuteStatus.EXECUTE_ACTION_RESULT_OFFLINE)
        } else {
            it.invokeOnCancellation { releaseDeviceMonitor(device.devId ?: "") }
            DeviceUtil.sceneService.executeService()
                .registerDeviceListener(device.devId, callback)
        }
    }
}

/**
 * The action's executor and device kind decide which of the four unregister calls runs. An entity
 * with no device found releases nothing.
 */
fun SceneAction.releaseMonitor() {
    if (actionExecutor in deviceTypeActionArray) {
        val device = entityId?.let { DeviceUtil.getDevice(it) }
        when {
            device != null -> {
                if (device.isBlueMesh) {
                    releaseMeshMonitor(device.meshId)
                } else if (device.isSigMesh) {
                    releaseSigMeshMonitor(device.meshId)
                } else {
                    releaseDeviceMonitor(device.devId)
                }
            }
        }
    } else if (actionExecutor == "deviceGroupDpIssue") {
        // toLong throws if entityId is not numeric.
        releaseGroupMonitor(entityId.toLong())
    }
}

private fun releaseMeshMonitor(meshId: String) {
    DeviceUtil.sceneService.executeService().unRegisterMeshDevListener(meshId)
}

private fun releaseSigMeshMonitor(meshId: String) {
    DeviceUtil.sceneService.executeService().unRegisterSigMeshDevListener(meshId)
}

private fun releaseDeviceMonitor(devId: String) {
    DeviceUtil.sceneService.executeService().unRegisterDevListener(devId)
}

private fun releaseGroupMonitor(groupId: Long) {
    DeviceUtil.sceneService.executeService().unRegisterGroupListener(groupId)
}
