/*
 * Runs smart scenes and forwards device, mesh and group dp publishing for the scene module through
 * one shared object. executeScene looks at the first action's device to choose gateway LAN
 * execution, gateway MQTT execution or cloud execution. Cloud requests go through a single
 * SceneBusiness instance, while publishing and listener registration are passed straight to
 * DeviceUtil. The object also holds at most one MQTT listener for MQ_401_SmartEnableUpdate
 * messages and turns their type field into SceneChangeCallback calls. Registering and
 * unregistering that listener must be paired before a different callback can take effect.
 */
package com.tuya.smart.scene.lib.service.execute

import com.tuya.smart.android.common.utils.L
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import com.tuya.smart.interior.device.IDeviceMqttProtocolListener
import com.tuya.smart.interior.device.confusebean.MQ_401_SmartEnableUpdate
import com.tuya.smart.scene.api.service.IExecuteService
import com.tuya.smart.scene.api.service.SceneChangeCallback
import com.tuya.smart.scene.lib.service.SceneBusiness
import com.tuya.smart.scene.lib.util.DeviceUtil
import com.tuya.smart.scene.model.NormalScene
import com.tuya.smart.scene.model.action.SceneAction
import com.tuya.smart.scene.model.device.StandardSceneInfo
import com.tuya.smart.sdk.api.IResultCallback

object ExecuteService : IExecuteService {

    /**
     * The single scene-change listener handed to DeviceUtil; null means none has been built since
     * start or since the last unregister.
     */
    private var mqttCallback: IDeviceMqttProtocolListener<MQ_401_SmartEnableUpdate>? = null

    /**
     * Shared by executeSceneOnCloud and getStandardInfo, so both use the same request object for
     * the life of the process.
     */
    private val executeBusiness = SceneBusiness()
    /**
     * A gateway path is used only when all of these hold: the scene is a new local scene with
     * actions, the first action's device is known, its communicationId is non-empty and differs
     * from its own devId, and that gateway device is known. For example, device "A" with
     * communicationId "G", where G is LAN-online, runs executeLocalSceneNew("G", sceneId). If
     * communicationId is "A", the scene runs on the cloud.
     */
    override fun executeScene(normalScene: NormalScene, callback: IResultCallback?) {
        if (normalScene.actions.isNullOrEmpty().not() && normalScene.isNewLocalScene) {//本地场景
            // Only the first action decides the route for the whole scene; the other actions are
            // not examined.
            val action = normalScene.actions[0] as SceneAction
            val entityId = action.entityId
            val device = DeviceUtil.getDevice(entityId)
            val communicationId = device?.communicationId
            if (device != null && !communicationId.isNullOrEmpty()) {
                if (communicationId != device.devId) {//网关下的子设备
                    val gateway = DeviceUtil.getDevice(communicationId)
                    if (gateway != null) {
                        if (gateway.isLocalOnline) {//局域网
                            executeLocalSceneNew(gateway.devId, normalScene.id, callback)
                        } else {//远程
                            executeSceneMqtt(gateway.devId, normalScene.id, callback)
                        }
                        // Without this return the scene would also be sent to the cloud and run a
                        // second time.
                        return
                    }
                }
            }
        }
        // Reached for every case the checks above reject, such as an unknown device, an empty
        // communicationId, a device that is its own communication endpoint, or a gateway that is
        // not found.
        executeSceneOnCloud(normalScene.id, callback)
    }

    override fun executeSceneOnCloud(sceneId: String, callback: IResultCallback?) {
        executeBusiness.executeScene(sceneId, object : Business.ResultListener<Boolean> {
            override fun onFailure(bizResponse: BusinessResponse?, result: Boolean?, errorMessage: String?) {
                L.d(
                    "cloudScene publish",
                    "code:" + bizResponse?.errorCode + (" error:" + bizResponse?.errorMsg)
                )
                // If bizResponse is null, both the code and the message passed to the callback are
                // null.
                callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            // The Boolean result is not checked, so any response delivered through onSuccess is
            // reported as success.
            override fun onSuccess(bizResponse: BusinessResponse?, result: Boolean?, errorMessage: String?) {
                L.d("cloudScene publish","success")
                callback?.onSuccess()
            }
        })
    }

    override fun getStandardInfo(meshIds: List<String>, callback: IResultCallback?) {
        // The StandardSceneInfo list that is fetched is discarded; the callback learns only
        // whether the request succeeded or failed.
        executeBusiness.getStandardInfo(meshIds, object : Business.ResultListener<ArrayList<StandardSceneInfo>> {
            override fun onFailure(bizResponse: BusinessResponse?, result: ArrayList<StandardSceneInfo>?, errorMessage: String?) {
                callback?.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
            }

            override fun onSuccess(bizResponse: BusinessResponse?, result: ArrayList<StandardSceneInfo>?, errorMessage: String?) {
                callback?.onSuccess()
            }
        })
    }

    /**
     * This and the forwarding methods below pass their arguments unchanged to DeviceUtil and add
     * no checks or state of their own.
     */
    override fun groupPublishDps(groupId: Long, dps: String, callback: IResultCallback?) {
        DeviceUtil.groupPublishDps(groupId, dps, callback)
    }

    override fun publishDps(deviceId: String, dps: String, callback: IResultCallback?) {
        DeviceUtil.publishDps(deviceId, dps, callback)
    }

    override fun executeLocalSceneNew(gatewayId: String, sceneId: String, callback: IResultCallback?) {
        DeviceUtil.executeLocalSceneNew(gatewayId, sceneId, callback)
    }

    override fun executeSceneMqtt(gatewayId: String, sceneId: String, callback: IResultCallback?) {
        DeviceUtil.executeSceneMqtt(gatewayId, sceneId, callback)
    }

    /**
     * Unlike executeLocalSceneNew, this variant takes separate gid and sid values instead of a
     * scene id.
     */
    override fun executeLocalScene(gatewayId: String, gid: String, sid: String, callback: IResultCallback?) {
        DeviceUtil.executeLocalScene(gatewayId, gid, sid, callback)
    }

    override fun meshDevicePublishDps(meshId: String, nodeId: String, pcc: String, dps: String, callback: IResultCallback?) {
        DeviceUtil.meshDevicePublishDps(meshId, nodeId, pcc, dps, callback)
    }

    override fun sigMeshDevicePublishDps(
        meshId: String,
        nodeId: String,
        pcc: String,
        dps: String,
        callback: IResultCallback?
    ) {
        DeviceUtil.sigMeshDevicePublishDps(meshId, nodeId, pcc, dps, callback)
    }

    override fun meshGroupPublishDps(
        meshId: String,
        localId: String,
        category: String,
        dps: String,
        callback: IResultCallback?
    ) {
        DeviceUtil.meshGroupPublishDps(meshId, localId, category, dps, callback)
    }

    override fun sigMeshGroupPublishDps(
        meshId: String,
        localId: String,
        category: String,
        dps: String,
        callback: IResultCallback?
    ) {
        DeviceUtil.sigMeshGroupPublishDps(meshId, localId, category, dps, callback)
    }

    /**
     * Listeners are keyed by meshId, deviceId or groupId; the matching unRegister methods take the
     * same key.
     */
    override fun registerMeshDeviceListener(meshId: String, listener: (devId: String, dps: String) -> Unit) {
        DeviceUtil.registerMeshDeviceListener(meshId, listener)
    }

    override fun registerSigMeshDeviceListener(meshId: String, listener: (devId: String, dps: String) -> Unit) {
        DeviceUtil.registerSigMeshDeviceListener(meshId, listener)
    }

    override fun registerDeviceListener(deviceId: String, listener: (devId: String, dps: String) -> Unit) {
        DeviceUtil.registerDeviceListener(deviceId, listener)
    }

    override fun registerGroupListener(groupId: Long, listener: (devId: Long, dps: String) -> Unit) {
        DeviceUtil.registerGroupDeviceListener(groupId, listener)
    }

    override fun unRegisterDevListener(deviceId: String) {
        DeviceUtil.unRegisterDevListener(deviceId)
    }

    override fun unRegisterMeshDevListener(meshId: String) {
        DeviceUtil.unRegisterMeshDevListener(meshId)
    }

    override fun unRegisterSigMeshDevListener(meshId: String) {
        DeviceUtil.unRegisterSigMeshDevListener(meshId)
    }

    override fun unRegisterGroupListener(groupId: Long) {
        DeviceUtil.unRegisterGroupListener(groupId)
    }

    /**
     * Registration with DeviceUtil happens on every call, including calls that reuse a listener
     * already held.
     */
    override fun registerDeviceMqttListener(callback: SceneChangeCallback) {
        if (mqttCallback == null) {
            // The listener is built when none is held and captures the callback passed then; later
            // calls reuse it until it is unregistered, so a different SceneChangeCallback given
            // meanwhile is never invoked by this listener.
            mqttCallback = IDeviceMqttProtocolListener { result ->
                if (result != null) {
                    val smartData = result.smartData
                    if (smartData != null) {
                        // Both values are read from the message's smartData. A missing ruleId
                        // makes the message do nothing, and a type not listed below is ignored
                        // because the when has no else branch.
                        val type = smartData.getString("type")
                        val sceneId = smartData.getString("ruleId")
                        if (sceneId != null)
                            when (type) {
                                "update-simple" -> {
                                    //编辑
                                    callback.onUpdateScene(sceneId)
                                }
                                "delete-simple" -> {
                                    //删除
                                    callback.onDeleteScene(sceneId)
                                }
                                "disable" -> {
                                    //禁用
                                    callback.onDisableScene(sceneId)
                                }
                                "enable" -> {
                                    callback.onEnableScene(sceneId)
                                }
                                "add-simple" -> {
                                    //新增
                                    callback.onAddScene(sceneId)
                                }
                            }
                    }
                }

            }
        }
        // After the block above the field is always set in sequential use. The check and !! are
        // needed because a mutable property cannot be smart-cast.
        if (mqttCallback != null) {
            DeviceUtil.registerDeviceMqttListener(MQ_401_SmartEnableUpdate::class.java, mqttCallback!!)
        }
    }

    override fun unRegisterDeviceMqttListener() {
        // mqttCallback is cleared after unregistering, so a later register call builds a new
        // listener with the callback passed then.
        if (mqttCallback != null) {
            // The same instance that was registered is passed back, so DeviceUtil receives the
            // listener it was given.
            DeviceUtil.unRegisterDeviceMqttListener(MQ_401_SmartEnableUpdate::class.java, mqttCallback!!)
            mqttCallback = null
        }
    }

    /**
     * Holds no cleanup: a registered MQTT listener stays in place until
     * unRegisterDeviceMqttListener is called.
     */
    override fun onDestroy() {

    }
}
