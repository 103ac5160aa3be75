/*
 * Builds analytics event maps for scene execution and sends them through a lazily obtained
 * StatService; if that service is null, events are dropped silently. State carries across calls:
 * setExecuteSceneType must run before analysisExecuteResult, and setExecuteActionInfo must run for
 * an action id before analysisActionExecuteResult, or nothing is sent. Result events also record
 * whether the network is connected and Bluetooth is enabled at send time. clearDataCache resets
 * the scene type, the gid/sid pairs and all per-action info.
 */
package com.tuya.smart.scene.execute

import android.bluetooth.BluetoothAdapter
import com.tuya.smart.base.utils.TYNetworkUtils
import com.tuya.smart.scene.execute.model.ActionExecuteStatus
import com.tuya.smart.scene.execute.model.ExecuteActionInfoBean
import com.tuya.smart.scene.execute.model.ExecuteStatus
import com.tuya.smart.scene.execute.model.TargetType
import com.tuya.smart.scene.model.action.SceneAction
import com.tuya.smart.scene.model.constant.deviceTypeActionArray
import com.tuya.smart.scene.model.constant.sceneTypeArray
import com.tuya.smart.statapi.StatService

//锚点 实际打在anchor上
internal object ExecuteAnalysisUtil {
    private const val ANALYSIS_EXECUTE_STATUS = "ty_4smya38jh8q3wqu0rob94o43i1rror3z"
    private const val ANALYSIS_EXECUTE_RESULT = "ty_or0qc4wfs517y8n8d1du2yn56k79lafj"
    private const val ANALYSIS_ACTION_EXECUTE_RESULT = "ty_in4sf3ep1warq1vxrl8wzrtbgdwmpx75"

    private val analysisService: StatService? by lazy { createAnalysisService() }
    private var executeSceneType: String? = null
    var gidSidList = mutableListOf<Pair<String, String>>()
    /**
     * Holds one entry per action id, kept until clearDataCache and read by
     * analysisActionExecuteResult.
     */
    private val executeActionInfoMap = mutableMapOf<String, ExecuteActionInfoBean>()

    fun analysisExecuteStatus(sceneId: String, executeStatus: ExecuteStatus) {
        val map = mutableMapOf<String, Any>().apply {
            put("scene_id", sceneId)
            // EXECUTE_ALL_OFFLINE and EXECUTE_ALL_REMOVE are reported as not executable, with
            // error codes 5 and 6; every other status is executable and has no error code.
            when (executeStatus) {
                ExecuteStatus.EXECUTE_ALL_OFFLINE -> {
                    put("executable", 0)
                    put("error_code", 5)
                }
                ExecuteStatus.EXECUTE_ALL_REMOVE -> {
                    put("executable", 0)
                    put("error_code", 6)
                }
                else -> {
                    put("executable", 1)
                }
            }
        }
        analysisService?.eventObjectMap(ANALYSIS_EXECUTE_STATUS, map)
    }

    fun setExecuteSceneType(type: String) {
        executeSceneType = type
    }

    fun setExecuteActionInfo(actionId: String, target: String, status: Int, protocol: String) {
        // Creates the entry the first time an id is seen; later calls for the same id overwrite
        // target, status and protocol in place.
        if (executeActionInfoMap[actionId] == null) {
            executeActionInfoMap[actionId] = ExecuteActionInfoBean()
        }
        executeActionInfoMap[actionId]?.target = target
        executeActionInfoMap[actionId]?.status = status
        executeActionInfoMap[actionId]?.protocol = protocol
    }

    fun analysisExecuteResult(sceneId: String, result: Boolean, isNewLocal: Boolean) {
        // No event is sent while the scene type is unset.
        executeSceneType?.let {
            val map = mutableMapOf<String, Any>().apply {
                put("scene_id", sceneId)
                put("executeType", it)
                put("result", if (result) 1 else 0)
                put("isNewLocalScene", if (isNewLocal) 1 else 0)
                put("network_enable", if (TYNetworkUtils.isConnected()) 1 else 0)
                // A missing Bluetooth adapter yields null, which fails the == true check and
                // reports 0.
                put("ble_enable", if (BluetoothAdapter.getDefaultAdapter()?.isEnabled == true) 1 else 0)
            }
            analysisService?.eventObjectMap(ANALYSIS_EXECUTE_RESULT, map)
        }
    }

    fun analysisActionExecuteResult(
        sceneId: String,
        action: SceneAction,
        isNewLocal: Boolean,
        status: ActionExecuteStatus
    ) {
        // Actions with no recorded info produce no event.
        executeActionInfoMap[action.id]?.let {
            val map = mutableMapOf<String, Any>().apply {
                put("action_id", action.id)
                put("scene_id", sceneId)
                put("isNewLocalScene", if (isNewLocal) 1 else 0)
                put("network_enable", if (TYNetworkUtils.isConnected()) 1 else 0)
                put("ble_enable", if (BluetoothAdapter.getDefaultAdapter()?.isEnabled == true) 1 else 0)

                it.target?.let { target ->
                    put("target", target)
                    // A target that matches none of these cases is still reported, but with no id
                    // field.
                    when (target) {
                        TargetType.TARGET_GATEWAY.value -> {
                            put(
                                "gateway_id",
                                if (action.actionExecutor == "dpIssue")
                                    DeviceUtil.getDevice(action.entityId)?.communicationId ?: ""
                                else ""
                            )
                        }
                        TargetType.TARGET_GROUP.value -> {
                            put(
                                "device_group_id",
                                if (action.actionExecutor == "deviceGroupDpIssue")
                                    action.entityId ?: ""
                                else ""
                            )
                        }
                        TargetType.TARGET_DEVICE.value, TargetType.TARGET_INFRARE.value -> {
                            put(
                                "device_id",
                                if (action.actionExecutor in deviceTypeActionArray)
                                    action.entityId ?: ""
                                else ""
                            )
                        }
                        TargetType.TARGET_CLOUD_SCENE.value -> {
                            put(
                                "sub_scene_id",
                                if (action.actionExecutor in sceneTypeArray)
                                    action.entityId ?: ""
                                else ""
                            )
                        }
                    }
                }
                // Protocol and status are added only when recorded, so the map may lack them.
                it.protocol?.let { protocol ->
                    put("protocol", protocol)
                }
                it.status?.let { status ->
                    put("status", status)
                }
                // Here status is the ActionExecuteStatus parameter, not the recorded Int from
                // above; only EXECUTE_ACTION_RESULT_SUCCESS maps to 1.
                put("result", if (status == ActionExecuteStatus.EXECUTE_ACTION_RESULT_SUCCESS) 1 else 0)
            }
            analysisService?.eventObjectMap(ANALYSIS_ACTION_EXECUTE_RESULT, map)
        }
    }

    fun clearDataCache() {
        executeSceneType = null
        gidSidList.clear()
        executeActionInfoMap.clear()
    }
}
