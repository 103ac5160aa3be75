/*
 * Its callbacks are the sdk's IResultCallback, not the generic one in scene.api. Every callback
 * may be null. DPs are passed as strings. Listeners are registered per device, mesh or group id,
 * and removed with the matching unRegister call and the same id. onDestroy is the last call.
 */
package com.tuya.smart.scene.api.service

import com.tuya.smart.scene.model.NormalScene
import com.tuya.smart.sdk.api.IResultCallback

/**
 * Runs scenes and sends their actions' DPs to devices, groups and gateways.
 */
interface IExecuteService {
    /**
     * Runs a scene object held locally. executeSceneOnCloud runs one known only by its id.
     */
    fun executeScene(normalScene: NormalScene, callback: IResultCallback?)

    fun executeSceneOnCloud(sceneId: String, callback: IResultCallback?)

    fun getStandardInfo(meshIds: List<String>, callback: IResultCallback?)

    fun groupPublishDps(groupId: Long, dps: String, callback: IResultCallback?)

    fun publishDps(deviceId: String, dps: String, callback: IResultCallback?)

    /**
     * The three gateway variants take the gateway id. executeLocalScene also takes gid and sid.
     */
    fun executeLocalSceneNew(gatewayId: String, sceneId: String, callback: IResultCallback?)

    fun executeSceneMqtt(gatewayId: String, sceneId: String, callback: IResultCallback?)

    fun executeLocalScene(gatewayId: String, gid: String, sid: String, callback: IResultCallback?)

    /**
     * Mesh and sig-mesh calls name the device by meshId, nodeId and pcc.
     */
    fun meshDevicePublishDps(meshId: String, nodeId: String, pcc: String, dps: String, callback: IResultCallback?)

    fun sigMeshDevicePublishDps(meshId: String, nodeId: String, pcc: String, dps: String, callback: IResultCallback?)

    fun meshGroupPublishDps(meshId: String, localId: String, category: String, dps: String, callback: IResultCallback?)

    fun sigMeshGroupPublishDps(meshId: String, localId: String, category: String, dps: String, callback: IResultCallback?)

    /**
     * Mesh listeners are keyed by meshId and removed with unRegisterMeshDevListener.
     */
    fun registerMeshDeviceListener(meshId: String, listener: (devId: String, dps: String) -> Unit)

    fun registerSigMeshDeviceListener(meshId: String, listener: (devId: String, dps: String) -> Unit)

    fun registerDeviceListener(deviceId: String, listener: (devId: String, dps: String) -> Unit)

    /**
     * Group listeners receive the Long group id, not a device id string.
     */
    fun registerGroupListener(groupId: Long, listener: (devId: Long, dps: String) -> Unit)

    fun unRegisterDevListener(deviceId: String)

    fun unRegisterMeshDevListener(meshId: String)

    fun unRegisterSigMeshDevListener(meshId: String)

    fun unRegisterGroupListener(groupId: Long)

    /**
     * A single listener slot is implied: the matching unregister takes no argument.
     */
    fun registerDeviceMqttListener(callback: SceneChangeCallback)

    fun unRegisterDeviceMqttListener()

    fun onDestroy()
}
