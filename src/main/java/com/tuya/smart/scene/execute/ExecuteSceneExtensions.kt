/*
 * Decides how a scene's actions run and sends them out. It first checks whether every action is
 * removed or every target device is offline. Otherwise it picks one of three routes: a new local
 * scene on the gateway, per-action dispatch over LAN, mesh, BLE or a Zigbee gateway, or a cloud
 * call followed by local sends for devices the cloud cannot reach. Each route records the scene
 * type in ExecuteAnalysisUtil first; each action's outcome is recorded later from its
 * IResultCallback. The Zigbee route shares ExecuteAnalysisUtil.gidSidList across calls so that a
 * gateway scene is not sent twice.
 */
package com.tuya.smart.scene.execute

import com.tuya.smart.android.common.utils.L
import com.tuya.smart.base.utils.TYNetworkUtils
import com.tuya.smart.interior.device.bean.CommunicationEnum
import com.tuya.smart.scene.execute.model.ExecuteScene
import com.tuya.smart.scene.execute.model.ExecuteStatus
import com.tuya.smart.scene.execute.model.ExecuteType.EXECUTE_CLOUD
import com.tuya.smart.scene.execute.model.ExecuteType.EXECUTE_LOCAL
import com.tuya.smart.scene.execute.model.ProtocolType.PROTOCOL_BEACON
import com.tuya.smart.scene.execute.model.ProtocolType.PROTOCOL_BLE
import com.tuya.smart.scene.execute.model.ProtocolType.PROTOCOL_MESH
import com.tuya.smart.scene.execute.model.ProtocolType.PROTOCOL_MQTT
import com.tuya.smart.scene.execute.model.ProtocolType.PROTOCOL_SIG_MESH
import com.tuya.smart.scene.execute.model.ProtocolType.PROTOCOL_TCP
import com.tuya.smart.scene.execute.model.ProtocolType.PROTOCOL_UNKNOW
import com.tuya.smart.scene.execute.model.ProtocolType.PROTOCOL_ZIGBEE
import com.tuya.smart.scene.execute.model.SDKStatus
import com.tuya.smart.scene.execute.model.TargetType.TARGET_DEVICE
import com.tuya.smart.scene.execute.model.TargetType.TARGET_GATEWAY
import com.tuya.smart.scene.execute.model.TargetType.TARGET_GROUP
import com.tuya.smart.scene.execute.model.TargetType.TARGET_INFRARE
import com.tuya.smart.scene.model.action.SceneAction
import com.tuya.smart.scene.model.constant.deviceTypeActionArray
import com.tuya.smart.scene.model.constant.localExecuteArray
import com.tuya.smart.scene.model.constant.newLocalExecuteArray
import com.tuya.smart.scene.model.constant.notExecuteArray
import com.tuya.smart.scene.model.device.StandardSceneInfo
import com.tuya.smart.sdk.api.IResultCallback
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.sdk.bean.GroupBean
import kotlinx.coroutines.delay
import org.json.JSONObject

/**
 * Returns the status it chose and reports it to ExecuteAnalysisUtil for the scene. Only
 * EXECUTE_CAN_DO leads to a dispatch, and then the dispatch result, always EXECUTE_PUSH_COMPLETE,
 * replaces it. executeSceneOnCloud is called only on the cloud route.
 */
suspend fun ExecuteScene.execute(executeSceneOnCloud: (String, List<SceneAction>) -> Unit): ExecuteStatus {

    /**
     * 1.all device is null ,notExecute or device is Isdelmark
     * 2.all device offline
     */
    val status = when {
        // An empty action list passes both all{} checks, so a scene with no actions is reported as
        // EXECUTE_ALL_REMOVE and nothing is sent.
        actions.all {  action ->
            val device = action.entityId?.let {
                DeviceUtil.getDevice(it).apply {
                    L.d("ExecuteScene.execute","device is null? ${this == null}")
                }
            }
            val notExecute = notExecuteArray.contains(action.actionExecutor).apply {
                L.d("ExecuteScene.execute","notExecute? $this")
            }
            val isDeviceAction = deviceTypeActionArray.contains(action.actionExecutor).apply {
                L.d("ExecuteScene.execute","isDeviceAction? $this")
            }
            val isDevDeleteMark = action.isDevDelMark.apply {
                L.d("ExecuteScene.execute","isDevDelMark? $this")
            }
            // && binds tighter than ||, so this reads notExecute || (isDeviceAction && (deleted ||
            // missing)). Example: a device action whose entityId finds no device counts as
            // removed, while a non-device action counts only when its executor is in
            // notExecuteArray.
            return@all notExecute || isDeviceAction && (isDevDeleteMark || device == null)
        } -> ExecuteStatus.EXECUTE_ALL_REMOVE

        // Reached only if some action survived the removal check. Every action must be a device
        // action with a known device that reports not online; one non-device action or one missing
        // device makes this false.
        actions.all {  action ->
            val device = action.entityId?.let { DeviceUtil.getDevice(it) }
            return@all deviceTypeActionArray.contains(action.actionExecutor)
                    && device != null
                    && !device.isOnline
        }-> ExecuteStatus.EXECUTE_ALL_OFFLINE
        else -> { ExecuteStatus.EXECUTE_CAN_DO }
    }
    if (status == ExecuteStatus.EXECUTE_CAN_DO){
        // newLocalScene is nullable, so only an explicit true takes the gateway scene route; null
        // and false fall through to the local or cloud choice.
        val executeStatus =   if(newLocalScene == true) executeNewLocalScene(this) else {
            if (isCanDoOnLocal(actions)) executeSceneOnLocal(actions) else {
                 executeSceneOnCloudWidthSupplement(this, executeSceneOnCloud)

            }
        }
        // The status recorded here comes from the dispatch, not from the classification above.
        ExecuteAnalysisUtil.analysisExecuteStatus(this.sceneId, executeStatus)
        return  executeStatus

    }else {
        ExecuteAnalysisUtil.analysisExecuteStatus(this.sceneId, status)
        return  status
    }

}


/**
 * 走云端需要检查是否需要补充局域网控制
 */
private fun executeSceneOnCloudWidthSupplement(executeScene: ExecuteScene, executeSceneOnCloud: (String, List<SceneAction>) -> Unit) : ExecuteStatus{
    // Marks the scene as cloud-run before the callback, so analysis sees the type even if the
    // callback fails.
    ExecuteAnalysisUtil.setExecuteSceneType(EXECUTE_CLOUD.value)
    executeSceneOnCloud(executeScene.sceneId,executeScene.actions)
    // After the cloud request each action may also be sent locally, for devices that are reachable
    // locally but not through the cloud.
    executeScene.actions.forEach {
        supplementDeviceExecuteForCloud(it)
    }
    return ExecuteStatus.EXECUTE_PUSH_COMPLETE
}

/**
 * Local execution needs every action's executor to be in localExecuteArray, plus one of two
 * network conditions.
 */
private fun isCanDoOnLocal(actions: List<SceneAction>) : Boolean{
    if (actions.all { localExecuteArray.contains(it.actionExecutor) }) {
//            所有的设备都能走局域网
        if (actions.all { isDeviceLocalOnline(it) }){
            return true
        }
//            部分设备是局域网，需要判断当前网络环境
        if (actions.any{ isDeviceLocalOnline(it)} && !TYNetworkUtils.isAvailable()){
            return true
        }
    }
    return false

}

private fun supplementDeviceExecuteForCloud(action: SceneAction){

    // Groups take a separate branch; entityId is read as a numeric group id, so a non-numeric id
    // makes toLong throw NumberFormatException.
    if (action.actionExecutor == "deviceGroupDpIssue"){
        var isAllDeviceOnline = false
        DeviceUtil.getGroupDevices(action.entityId!!.toLong())?.forEach {
            // The flag turns true once any member is SigMesh, BLE mesh, single BLE or beacon and
            // is not cloud-online; one such member is enough.
            if ((it.isSigMesh || it.isBlueMesh || it.isSingleBle || it.isBeacon) && !it.isCloudOnline!!){
                isAllDeviceOnline = true
            }
        }
        if (isAllDeviceOnline){//局域网在线
            executeDeviceGroupOnLocal(action)
        }
    }else{
        val device = DeviceUtil.getDevice(action.entityId!!)
        // The property JSON is parsed and re-serialized; a malformed string makes the JSONObject
        // constructor throw JSONException.
        val dps = action.executorProperty?.let { JSONObject(it).toString() }
        device?.let {
            when{
                // Order matters: SigMesh and BLE mesh need local-online and cloud-offline, single
                // BLE or beacon need only cloud-offline, and anything else goes to the
                // parent-aware check.
                it.isSigMesh && it.isLocalOnline!! && !it.isCloudOnline -> executeSigMeshDevice(action.id,it, dps)
                it.isBlueMesh && it.isLocalOnline!! && !it.isCloudOnline -> executeMeshDevice(action.id,it, dps)
                (it.isSingleBle || it.isBeacon) && !it.isCloudOnline -> executeCommonDevice(action.id,it, dps)
                else -> supplementCommonDeviceExecuteForCloud(action.id,it, dps)
            }

        }
    }
}

/**
 * 补充控制普通设备：设备（有父设备时看父设备）局域网在线且云端不在线时，走局域网执行
 */
private fun supplementCommonDeviceExecuteForCloud(actionId: String, device: DeviceBean, dps :String?){
    // communicationId names the device that carries its traffic; if it resolves to a device, that
    // device's online state decides instead of the child's.
    val parent = device.communicationId?.let { DeviceUtil.getDevice(it) }
    var isAllowExecute = false
    // Sends locally only when the deciding device is LAN-online and cloud-offline. Example: child
    // LAN-online but its parent cloud-online → nothing is sent, as the cloud call already covers
    // it.
    isAllowExecute = if (parent != null){
        parent.isLocalOnline!! && !parent.isCloudOnline
    }else{
        device.isLocalOnline!! && !device.isCloudOnline
    }

    if (isAllowExecute)
        executeCommonDevice(actionId,device, dps)

}

private fun isDeviceLocalOnline(executeAction: SceneAction): Boolean {
    // For "irIssueVii" and "dpIssue" the entity is a device id and an unknown device counts as
    // offline; any other executor is treated as a numeric group id.
    return when(executeAction.actionExecutor){
        "irIssueVii","dpIssue" -> executeAction.entityId!!.let { DeviceUtil.getDevice(it) }?.let { DeviceUtil.isDeviceLocalOnline(it) } ?: false
        else -> executeAction.entityId!!.toLong().let { DeviceUtil.isGroupDeviceLocalOnline(it) }
    }
}

private suspend fun executeSceneOnLocal(actions: List<SceneAction>) : ExecuteStatus{
    ExecuteAnalysisUtil.setExecuteSceneType( EXECUTE_LOCAL.value)
    // If every action targets a Zigbee sub-device with complete gateway scene info, the whole
    // scene is run as gateway scenes instead of per-device sends.
    if (filterZigbee(actions)){
        executeZigbee(actions)
    }else{
        actions.forEach {
            if (it.actionExecutor == "deviceGroupDpIssue"){
                executeDeviceGroupOnLocal(it)
            }else{
                executeDeviceOnLocal(it)
            }
        }
    }
    return ExecuteStatus.EXECUTE_PUSH_COMPLETE
}

private fun executeDeviceOnLocal(action : SceneAction){
    val device = DeviceUtil.getDevice(action.entityId!!)
    val dps = action.executorProperty?.let { JSONObject(it).toString() }
    device?.let {
        when{
            // SigMesh is tested before BLE mesh; every other device type goes through the plain
            // publish call.
            it.isSigMesh->executeSigMeshDevice(action.id,it, dps)
            it.isBlueMesh->executeMeshDevice(action.id,it, dps)
            else->executeCommonDevice(action.id,it, dps)
        }
    }
}

private fun executeDeviceGroupOnLocal(action: SceneAction){
    val groupDevice = DeviceUtil.getGroupDevice(action.entityId!!.toLong())
    val dps = action.executorProperty?.let { JSONObject(it).toString() }
    groupDevice?.let {
        // True when meshId is null or blank: such groups always use the plain group publish,
        // whatever their groupType.
        if (groupDevice.meshId?.isBlank() != false){
            executeCommonGroupDevice(action.id,it, dps)
            return
        }
        // groupType 1 sends over BLE mesh and 3 over SigMesh; any other value falls back to the
        // plain group publish.
        when(groupDevice.groupType){
            1 -> executeMeshGroupDevice(action.id,groupDevice, dps)
            3 -> executeSigMeshGroupDevice(action.id,groupDevice, dps)
            else -> executeCommonGroupDevice(action.id,it, dps)
        }

    }
}


private fun executeSigMeshDevice(actionId: String, device: DeviceBean, dps: String?){
    // A null dps skips the send entirely, so no action result is recorded for it.
    dps?.let {
        // Missing mesh id, node id or category are passed as empty strings rather than stopping
        // the send.
        DeviceUtil.sceneService.executeService().sigMeshDevicePublishDps(
            device.meshId?:"",device.nodeId?:"",device.category?:"",dps,object : IResultCallback{
                override fun onError(code: String?, error: String?) {
                    ExecuteAnalysisUtil.setExecuteActionInfo(actionId, TARGET_DEVICE.value, SDKStatus.STATUS_FAILURE.value,PROTOCOL_SIG_MESH.value)
                }

                override fun onSuccess() {
                    ExecuteAnalysisUtil.setExecuteActionInfo(actionId, TARGET_DEVICE.value, SDKStatus.STATUS_SUCCESS.value,PROTOCOL_SIG_MESH.value)
                }
            }
        )

    }


}

private fun executeMeshDevice(actionId: String, device: DeviceBean, dps: String?){
    dps?.let {
        // Same shape as the SigMesh send but through the BLE mesh publish call; results are tagged
        // PROTOCOL_MESH.
        DeviceUtil.sceneService.executeService().meshDevicePublishDps(
            device.meshId?:"",device.nodeId?:"",device.category?:"",dps,object : IResultCallback{
                override fun onError(code: String?, error: String?) {
                    ExecuteAnalysisUtil.setExecuteActionInfo(actionId, TARGET_DEVICE.value, SDKStatus.STATUS_FAILURE.value,PROTOCOL_MESH.value)

                }

                override fun onSuccess() {
                    ExecuteAnalysisUtil.setExecuteActionInfo(actionId, TARGET_DEVICE.value, SDKStatus.STATUS_SUCCESS.value,PROTOCOL_MESH.value)

                }
            }
        )
    }

}


private fun executeCommonDevice(actionId: String, device: DeviceBean, dps: String?) {
    dps?.let {
        // Target and protocol are fixed before the async call so both callbacks report the same
        // tags; a device that is neither beacon nor single BLE is tagged PROTOCOL_UNKNOW.
        val target = if (device.isInfraredSubDev) TARGET_INFRARE.value else TARGET_DEVICE.value
        val protocolType = if (device.isBeacon) PROTOCOL_BEACON.value else if (device.isSingleBle) PROTOCOL_BLE.value else PROTOCOL_UNKNOW.value
        DeviceUtil.sceneService.executeService().publishDps(
            device.devId ?: "", dps, object : IResultCallback {
                override fun onError(code: String?, error: String?) {
                    ExecuteAnalysisUtil.setExecuteActionInfo(actionId, target, SDKStatus.STATUS_FAILURE.value,protocolType)

                }

                override fun onSuccess() {
                    ExecuteAnalysisUtil.setExecuteActionInfo(actionId, target, SDKStatus.STATUS_SUCCESS.value,protocolType)

                }
            }
        )
    }

}

private fun executeSigMeshGroupDevice(actionId: String, groupDevice: GroupBean, dps: String?){
    dps?.let {
        // The group's localId takes the place that nodeId has in the single-device SigMesh call.
        DeviceUtil.sceneService.executeService().sigMeshGroupPublishDps(
            groupDevice.meshId ?: "", groupDevice.localId ?: "", groupDevice.category ?: "", dps,
            object : IResultCallback{
                override fun onError(code: String?, error: String?) {
                    ExecuteAnalysisUtil.setExecuteActionInfo(actionId, TARGET_GROUP.value, SDKStatus.STATUS_FAILURE.value,PROTOCOL_SIG_MESH.value)

                }

                override fun onSuccess() {
                    ExecuteAnalysisUtil.setExecuteActionInfo(actionId, TARGET_GROUP.value, SDKStatus.STATUS_SUCCESS.value,PROTOCOL_SIG_MESH.value)
                }
            }
        )
    }

}

private fun executeMeshGroupDevice(actionId: String, groupDevice: GroupBean, dps: String?){
    dps?.let {
        DeviceUtil.sceneService.executeService().meshGroupPublishDps(
            groupDevice.meshId ?: "", groupDevice.localId ?: "", groupDevice.category ?: "", dps,
            object : IResultCallback{
                override fun onError(code: String?, error: String?) {
                    ExecuteAnalysisUtil.setExecuteActionInfo(actionId, TARGET_GROUP.value, SDKStatus.STATUS_FAILURE.value,PROTOCOL_MESH.value)

                }

                override fun onSuccess() {
                    ExecuteAnalysisUtil.setExecuteActionInfo(actionId, TARGET_GROUP.value, SDKStatus.STATUS_SUCCESS.value,PROTOCOL_MESH.value)
                }
            }
        )
    }

}

private fun executeCommonGroupDevice(actionId: String, groupDevice: GroupBean, dps: String?){
    dps?.let {
        // Results of the plain group publish are always tagged PROTOCOL_ZIGBEE, whatever the group
        // members are.
        DeviceUtil.sceneService.executeService().groupPublishDps(
            groupDevice.id, dps,
            object : IResultCallback{
                override fun onError(code: String?, error: String?) {
                    ExecuteAnalysisUtil.setExecuteActionInfo(actionId, TARGET_GROUP.value, SDKStatus.STATUS_FAILURE.value,PROTOCOL_ZIGBEE.value)

                }

                override fun onSuccess() {
                    ExecuteAnalysisUtil.setExecuteActionInfo(actionId, TARGET_GROUP.value, SDKStatus.STATUS_SUCCESS.value,PROTOCOL_ZIGBEE.value)
                }
            }
        )
    }

}


private fun filterZigbee(actions: List<SceneAction>): Boolean {
   // An action whose device cannot be found makes this false, so the whole scene leaves the Zigbee
   // route.
   return actions.all {
        DeviceUtil.getDevice(it.entityId!!)?.let { device -> device.isZigBeeSubDev && isLocalAction(it) } == true
    }
}

fun isLocalAction(action: SceneAction): Boolean {
    // A null or empty extraProperty gives no scene info, and the action is not local. Values that
    // are present but not strings make the cast throw ClassCastException.
    val sceneInfo = action.extraProperty.takeIf { it?.isNotEmpty() == true }?.let {
        StandardSceneInfo(
            it["sid"] as String? ?: "",
            it["gid"] as String? ?: "",
            it["gwId"] as String? ?: ""
        )
    }
    // All three of gwId, gid and sid must be non-empty; a missing key becomes "" and fails the
    // check.
    return sceneInfo?.run {
        gwId.isNotEmpty() && gid.isNotEmpty() && sid.isNotEmpty()
    } == true

}

private fun executeNewLocalScene(executeScene: ExecuteScene): ExecuteStatus {
    ExecuteAnalysisUtil.setExecuteSceneType(EXECUTE_LOCAL.value)
    var meshId : String? = null
    var isLocalOnline = false
    var cloudOnline = false
    // any stops at the first listed action whose device is found, so the online flags and meshId
    // come from that single device and all later actions are ignored.
    executeScene.actions.filter { newLocalExecuteArray.contains(it.actionExecutor) }.any {
        DeviceUtil.getDevice(it.entityId!!)?.let { device ->
            val confDevId = device.communicationId
            isLocalOnline = device.isLocalOnline!!
            cloudOnline = device.isCloudOnline
            // When the device talks through another device, that gateway's LAN and MQTT state
            // replace the device's own flags, and the gateway id becomes the target.
            if (confDevId != device.devId) {
                val gateway = confDevId?.let { gatewayId -> DeviceUtil.getDevice(gatewayId) }
                gateway?.let { gatewayDevice ->
                    isLocalOnline = gatewayDevice.getCommunicationOnline(CommunicationEnum.LAN)
                    cloudOnline = gatewayDevice.getCommunicationOnline(CommunicationEnum.MQTT)
                }
                // Both branches store communicationId; only in the else branch is it known to
                // equal the device's own id.
                meshId = confDevId
            } else {
                meshId = device.communicationId

            }
            true
        } ?: false
    }
    // No matching action with a known device means nothing is sent, yet the push still reports
    // complete.
    if (meshId == null) return ExecuteStatus.EXECUTE_PUSH_COMPLETE
    // LAN is preferred over MQTT; if the gateway is reachable by neither, each action falls back
    // to the per-device local sends.
    if (isLocalOnline){
        executeNewLocalSceneForLocalOnline(meshId!!, executeScene.sceneId,executeScene.actions)
    }else if (cloudOnline){
        executeNewLocalSceneForMqtt(meshId!!, executeScene.sceneId,executeScene.actions)
    }else{
        executeScene.actions.forEach {
            supplementDeviceExecuteForCloud(it)
        }
    }
    return ExecuteStatus.EXECUTE_PUSH_COMPLETE
}

private fun executeNewLocalSceneForLocalOnline(
    meshId: String,
    sceneId: String,
    actions: List<SceneAction>
) {
    // One gateway call runs the whole scene, so its single outcome is copied to every action,
    // tagged TCP.
    DeviceUtil.sceneService.executeService().executeLocalSceneNew(meshId, sceneId,
        object : IResultCallback{
            override fun onError(code: String?, error: String?) {
                actions.forEach {
                    ExecuteAnalysisUtil.setExecuteActionInfo(it.id, TARGET_GATEWAY.value, SDKStatus.STATUS_FAILURE.value,PROTOCOL_TCP.value)
                }
            }

            override fun onSuccess() {
                actions.forEach {
                    ExecuteAnalysisUtil.setExecuteActionInfo(it.id, TARGET_GATEWAY.value, SDKStatus.STATUS_SUCCESS.value,PROTOCOL_TCP.value)

                }
            }
        }
    )
}

private fun executeNewLocalSceneForMqtt(meshId: String, sceneId: String, actions: List<SceneAction>) {
     // Same as the LAN version but sent over MQTT; every action gets the same outcome, tagged
     // PROTOCOL_MQTT.
     DeviceUtil.sceneService.executeService().executeSceneMqtt(meshId, sceneId,
        object : IResultCallback{
            override fun onError(code: String?, error: String?) {
                actions.forEach {
                    ExecuteAnalysisUtil.setExecuteActionInfo(it.id, TARGET_GATEWAY.value, SDKStatus.STATUS_FAILURE.value,PROTOCOL_MQTT.value)

                }
            }

            override fun onSuccess() {
                actions.forEach {
                    ExecuteAnalysisUtil.setExecuteActionInfo(it.id, TARGET_GATEWAY.value, SDKStatus.STATUS_SUCCESS.value,PROTOCOL_MQTT.value)
                }
            }
        }
    )
}

private suspend fun executeZigbee(actions: List<SceneAction>) {
    // forEach is inline, so the suspend delay below is allowed inside it and the actions run one
    // after another.
    actions.forEach {
        it.extraProperty?.let { info ->
            val gid = info["gid"] as String? ?: ""
            val sid = info["sid"] as String? ?: ""
            val gwId = info["gwId"] as String? ?: ""
            // Actions missing sid, gid or gwId are skipped without a recorded result; the return
            // also skips this action's delay.
            if (sid.isEmpty() || gid.isEmpty()) return@forEach
            if (gwId.isEmpty()) return@forEach
            // A gid/sid pair already in the shared list is not sent again and is recorded as a
            // failure right away. Two actions on the same gateway scene therefore send one
            // request.
            if (ExecuteAnalysisUtil.gidSidList.contains(Pair(gid, sid))) {
                ExecuteAnalysisUtil.setExecuteActionInfo(it.id, TARGET_GATEWAY.value, SDKStatus.STATUS_FAILURE.value,PROTOCOL_ZIGBEE.value)
            } else {
                DeviceUtil.sceneService.executeService().executeLocalScene(
                    gwId,gid,sid, object : IResultCallback{
                        override fun onError(code: String?, error: String?) {
                            ExecuteAnalysisUtil.setExecuteActionInfo(it.id, TARGET_GATEWAY.value, SDKStatus.STATUS_FAILURE.value,PROTOCOL_ZIGBEE.value)

                        }

                        override fun onSuccess() {
                            ExecuteAnalysisUtil.setExecuteActionInfo(it.id, TARGET_GATEWAY.value, SDKStatus.STATUS_FAILURE.value,PROTOCOL_ZIGBEE.value)
                            // The pair is stored only after success, and the callback is async, so
                            // a second action with the same pair can still send if it runs before
                            // this callback.
                            ExecuteAnalysisUtil.gidSidList.add(Pair(gid, sid))
                        }
                    }
                )
            }
        }
        // Waits 300 ms after each action that was not skipped, spacing out the gateway requests.
        delay(300)

    }
}
