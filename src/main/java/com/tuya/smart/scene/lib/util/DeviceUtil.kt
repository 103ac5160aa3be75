/*
 * Puts the device, group and mesh plugins behind one singleton, so that scene code can read cached
 * devices and groups, send data-point payloads, run gateway scenes and watch for state changes.
 * Each plugin is built lazily on first use and kept for the life of the process. Each publish or
 * execute call builds a fresh device, group or mesh handle from an id, sends the payload, logs the
 * result and passes it to an optional caller callback. Each register method has an unregister
 * partner that takes the same id. registerGwMqttListener must run before unRegisterGwMqttListener,
 * because the latter reads a field the former sets.
 */
package com.tuya.smart.scene.lib.util

import android.content.Context
import android.text.TextUtils
import com.alibaba.fastjson.JSONObject
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.android.device.enums.ModeEnum
import com.tuya.smart.home.sdk.api.IDevModel
import com.tuya.smart.interior.api.ITuyaBlueMeshPlugin
import com.tuya.smart.interior.api.ITuyaDevicePlugin
import com.tuya.smart.interior.api.ITuyaGroupPlugin
import com.tuya.smart.interior.device.IDeviceMqttProtocolListener
import com.tuya.smart.interior.device.confusebean.MQ_205_AddZigbeeSceneBean
import com.tuya.smart.scene.model.action.SceneAction
import com.tuya.smart.scene.model.device.StandardSceneInfo
import com.tuya.smart.sdk.TuyaBaseSdk
import com.tuya.smart.sdk.api.IResultCallback
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.sdk.bean.GroupBean

/**
 * groupHasDevice compares a SceneAction's actionExecutor with this value to decide that the action
 * targets a device group rather than a single device.
 */
const val GROUP_ACTION_EXECUTOR = "deviceGroupDpIssue"

object DeviceUtil{
    /**
     * Built once, on first access, from DevicePluginInitializer(). Every device lookup, publish
     * and gateway call below reuses it.
     */
    private val devicePlugin: ITuyaDevicePlugin by lazy { DevicePluginInitializer() }
    private val groupDevicePlugin: ITuyaGroupPlugin by lazy { GroupDevicePluginInitializer() }
    private val meshPlugin: ITuyaBlueMeshPlugin by lazy { MeshPluginInitializer() }
    /**
     * Reads the device cache held by the plugin. It gives null when the id is not in that cache,
     * and the nullable helpers below pass that null on.
     */
    fun getDevice(deviceId: String): DeviceBean? {
        return devicePlugin.syteNoDeviceInstance.getDev(deviceId)
    }

    fun getGroupDevice(groupId: Long): GroupBean? {
        return groupDevicePlugin.groupCacheInstance.getGroupBean(groupId)
    }

    fun getGroupDevices(groupId: Long): List<DeviceBean>? {
        return groupDevicePlugin.groupCacheInstance.getDeviceBeanList(groupId)
    }

    /**
     * Gives null both for an unknown device and for a device whose communicationId is null, so
     * callers cannot tell these two cases apart.
     */
    fun getDeviceCommunication(deviceId: String): String? {
        return getDevice(deviceId)?.communicationId
    }

    fun getDeviceNodeId(deviceId: String): String? {
        return getDevice(deviceId)?.nodeId
    }


    /**
     * Only actions that carry the group executor are checked. Any other action gives false without
     * a lookup.
     */
    fun groupHasDevice(action: SceneAction, deviceId: String): Boolean {
        if (action.actionExecutor == GROUP_ACTION_EXECUTOR) {
            // For group actions, entityId holds the numeric group id. toLong throws
            // NumberFormatException if the string is not a whole number.
            val groupId = action.entityId.toLong()
            val deviceList = getGroupDevices(groupId)
            deviceList?.let {
                // A null or empty member list falls through to false. Otherwise the result is true
                // as soon as any member's devId equals deviceId.
                if (it.isNotEmpty())
                    return it.any { devBean -> devBean.devId == deviceId }
            }
        }
        return false
    }

    fun executeDeviceDp(action: SceneAction) {
        // Here entityId is taken as the device id. The application object is cast to Context to
        // get the device model.
        val devModel = devicePlugin.getDevModel(TuyaBaseSdk.getApplication() as Context,action.entityId)
        // fastjson serializes the whole executorProperty map into one JSON string.
        // ExecuteDeviceDpCallback receives the outcome, and the caller gets nothing back.
        devModel.sendScene(JSONObject.toJSONString(action.executorProperty), ExecuteDeviceDpCallback())
    }

    /**
     * 判断执行属性中是否包含WR模式的dp
     */
    fun isModeWR(devId:String,executorProperty: Map<String, Any>): Boolean {
        // Walks the device schema, not the property map. Example: executorProperty {"1": true} and
        // a schema entry "1" with mode WR give true. A missing device, a null schemaMap or no
        // matching key gives false.
        getDevice(devId)?.let {
            it.schemaMap?.let { map->
                map.entries.forEach {entry->
                    if (executorProperty.containsKey(entry.key) && TextUtils.equals(entry.value.mode,ModeEnum.WR.type))
                        return true
                }
            }
        }
        return false
    }

    /**
     * Gives true when any one dp matches, not only when all of them do. Example: executorProperty
     * {"1": true, "2": 50} against current dps {"1": true, "2": 30} gives true because of dp "1".
     * A missing device or null dps gives false.
     */
    fun isDeviceDpOk(devId: String, executorProperty: Map<String, Any>): Boolean {
        getDevice(devId)?.let {
            it.dps?.let { map ->
                map.entries.forEach { dp->
                    if (executorProperty.containsKey(dp.key) && dp.value == executorProperty[dp.key])
                        return true
                }
            }
        }
        return false
    }

    fun addGidSid(cids: MutableList<String>,sidGid: StandardSceneInfo){
        L.i("HHHHH", "cid:"+cids+":ActionAddgid:"+sidGid.gid.toString() +"sid:"+sidGid.sid.toString())
        // The model is built for the gateway id stored in sidGid, not for any entry in cids. The
        // gateway then adds the scene, identified by the gid and sid pair, for the listed cids.
        val devModel:IDevModel = devicePlugin.getDevModel(TuyaBaseSdk.getApplication() as Context,sidGid.gwId)
        devModel.addZigBeeScene(cids,sidGid.gid,sidGid.sid,AddGidSidCallback())
    }

    fun clearGidSid(cids: MutableList<String>,sidGid: StandardSceneInfo){
        L.i("HHHHH", "cid:"+cids+":ActionCleargid:"+sidGid.gid.toString()+"sid:"+sidGid.sid.toString())
        // This mirrors addGidSid with the same gateway, cids, gid and sid, but removes the scene.
        // ClearGidSidCallback receives the outcome.
        val devModel:IDevModel = devicePlugin.getDevModel(TuyaBaseSdk.getApplication() as Context,sidGid.gwId)
        devModel.removeZigBeeScene(cids,sidGid.gid,sidGid.sid,ClearGidSidCallback())
    }

    fun publishDps(deviceId: String, dps: String, callback: IResultCallback?) {
        // A new device handle is created on every call. With a null callback the result is only
        // logged.
        val tuyaDevice = devicePlugin.newDeviceInstance(deviceId)
        tuyaDevice.publishDps(dps,object: IResultCallback{
            override fun onError(code: String?, error: String?) {
                L.d("commonDevice publish","code:$code error:$error")
                callback?.onError(code,error)
            }

            override fun onSuccess() {
                L.d("commonDevice publish","success")
                callback?.onSuccess()
            }

        })
    }

    fun groupPublishDps(groupId: Long, dps: String, callback: IResultCallback?) {
        // This is the group version of publishDps. The group handle is keyed by the numeric group
        // id, and dps is sent as the caller gives it.
        val groupDevice = groupDevicePlugin.newGroupInstance(groupId)
        groupDevice.publishDps(dps, object : IResultCallback {
            override fun onError(code: String?, error: String?) {
                L.d("commonGroupDevice publish", "code:$code error:$error")
                callback?.onError(code, error)
            }

            override fun onSuccess() {
                L.d("commonGroupDevice publish", "success")
                callback?.onSuccess()
            }

        })
    }

    /**
     * 调用网关的localSceneExecuteNew接口执行新版本的即时场景
     */
    fun executeLocalSceneNew(gatewayId: String,sceneId:String, callback: IResultCallback?) {
        // Runs an instant scene on the gateway by sceneId alone, through the device model's local
        // execute path. executeSceneMqtt is the matching MQTT route.
        val devModel:IDevModel = devicePlugin.getDevModel(TuyaBaseSdk.getApplication() as Context,gatewayId)
        devModel.localSceneExecuteNew(sceneId,object : IResultCallback{
            override fun onError(code: String?, error: String?) {
                L.d("localSceneNew publish","code:$code error:$error")
                callback?.onError(code,error)
            }

            override fun onSuccess() {
                L.d("localSceneNew publish","success")
                callback?.onSuccess()
            }
        })
    }

    /**
     * 使用mqtt下发新版本即时场景
     */
    fun executeSceneMqtt(gatewayId: String,sceneId:String, callback: IResultCallback?){
        // Takes the same gatewayId and sceneId arguments as executeLocalSceneNew, but sends them
        // through sceneExecuteMqtt.
        val devModel:IDevModel = devicePlugin.getDevModel(TuyaBaseSdk.getApplication() as Context,gatewayId)
        devModel.sceneExecuteMqtt(sceneId,object :IResultCallback{
            override fun onError(code: String?, error: String?) {
                L.d("mqttSceneNew publish","code:$code error:$error")
                callback?.onError(code,error)
            }

            override fun onSuccess() {
                L.d("mqttSceneNew publish","success")
                callback?.onSuccess()
            }

        })

    }

    /**
     * Runs a scene on the gateway that is identified by the gid and sid pair instead of a sceneId.
     * This is the same pair that addGidSid and clearGidSid manage.
     */
    fun executeLocalScene(gatewayId: String,gid:String,sid :String,callback: IResultCallback?) {
        val devModel: IDevModel =
            devicePlugin.getDevModel(TuyaBaseSdk.getApplication() as Context, gatewayId)
        devModel.localSceneExecute(gid, sid, object : IResultCallback {
            override fun onError(code: String?, error: String?) {
                L.d("zigbeeScene publish", "code:$code error:$error")
                callback?.onError(code, error)
            }

            override fun onSuccess() {
                L.d("zigbeeScene publish", "success")
                callback?.onSuccess()
            }
        })
    }

    fun meshDevicePublishDps(
        meshId: String,
        nodeId: String,
        pcc: String,
        dps: String,
        callback: IResultCallback?
    ) {
        // The Blue Mesh handle is keyed by the mesh id. nodeId then selects the target node inside
        // that mesh, and pcc is passed through unchanged.
        val tuyaDevice = meshPlugin.newBlueMeshDeviceInstance(meshId)
        tuyaDevice.publishDps(nodeId, pcc, dps, object : IResultCallback {
            override fun onError(code: String?, error: String?) {
                L.d("meshDevice publish", "code:$code error:$error")
                callback?.onError(code, error)
            }

            override fun onSuccess() {
                L.d("meshDevice publish", "success")
                callback?.onSuccess()
            }

        })
    }

    fun sigMeshDevicePublishDps(
        meshId: String,
        nodeId: String,
        pcc: String,
        dps: String,
        callback: IResultCallback?
    ) {
        // This is the SIG Mesh version of meshDevicePublishDps. Logging and forwarding to the
        // caller are left to SigMeshDevicePublishDpsCallback rather than an inline object.
        val tuyaDevice = meshPlugin.newSigMeshDeviceInstance(meshId)
        tuyaDevice.publishDps(nodeId, pcc, dps, SigMeshDevicePublishDpsCallback(callback))
    }

    fun meshGroupPublishDps(
        meshId: String,
        localId: String,
        category: String,
        dps: String,
        callback: IResultCallback?
    ) {
        // Sends by multicast to the mesh group given by localId and category, not to a single
        // node. The handle is still keyed by the mesh id.
        val groupDevice = meshPlugin.newBlueMeshDeviceInstance(meshId)
        groupDevice.multicastDps(localId, category, dps, object : IResultCallback {
            override fun onError(code: String?, error: String?) {
                L.d("meshGroupDevice publish", "code:$code error:$error")
                callback?.onError(code, error)
            }

            override fun onSuccess() {
                L.d("meshGroupDevice publish", "success")
                callback?.onSuccess()
            }

        })
    }

    fun sigMeshGroupPublishDps(
        meshId: String,
        localId: String,
        category: String,
        dps: String,
        callback: IResultCallback?
    ) {
        // This is the SIG Mesh version of meshGroupPublishDps. SigMeshGroupPublishDpsCallback
        // receives the caller's callback.
        val groupDevice = meshPlugin.newSigMeshDeviceInstance(meshId)
        groupDevice.multicastDps(
            localId,
            category,
            dps,
            SigMeshGroupPublishDpsCallback(callback)
        )
    }

    fun registerMeshDeviceListener(meshId: String, listener: (devId: String, dpStr: String) -> Unit) {
        val tuyaDevice = meshPlugin.newBlueMeshDeviceInstance(meshId)
        // RegisterMeshDeviceListenerCallback wraps the Kotlin lambda so that the mesh handle can
        // accept it. The lambda receives a device id and a dp string.
        tuyaDevice.registerMeshDevListener(RegisterMeshDeviceListenerCallback(listener))
    }

    fun registerSigMeshDeviceListener(meshId: String, listener: (devId: String, dpStr: String) -> Unit) {
        val tuyaDevice = meshPlugin.newSigMeshDeviceInstance(meshId)
        tuyaDevice.registerMeshDevListener(RegisterSigMeshDeviceListenerCallback(listener))
    }

    fun registerDeviceListener(deviceId: String, listener: (devId: String, dpStr: String) -> Unit) {
        val tuyaDevice = devicePlugin.newDeviceInstance(deviceId)
        // A listener added here is removed by unRegisterDevListener with the same deviceId.
        tuyaDevice.registerDevListener( RegisterDeviceListenerCallback(listener))
    }

    fun registerGroupDeviceListener(groupId: Long, listener: (groupId: Long, dpStr: String) -> Unit) {
        val groupDevice = groupDevicePlugin.newGroupInstance(groupId)
        groupDevice.registerGroupListener(RegisterGroupDeviceListenerCallback(listener))
    }

    fun unRegisterMeshDevListener(meshId: String) {
        // A fresh handle is built for the meshId and its listener is cleared. This is the
        // counterpart to registerMeshDeviceListener.
        val tuyaDevice = meshPlugin.newBlueMeshDeviceInstance(meshId)
        tuyaDevice.unRegisterMeshDevListener()
    }

    fun unRegisterSigMeshDevListener(meshId: String) {
        val tuyaDevice = meshPlugin.newSigMeshDeviceInstance(meshId)
        tuyaDevice.unRegisterMeshDevListener()
    }

    fun unRegisterDevListener(deviceId: String) {
        val tuyaDevice = devicePlugin.newDeviceInstance(deviceId)
        tuyaDevice.unRegisterDevListener()
    }

    fun unRegisterGroupListener(groupId: Long) {
        val groupDevice = groupDevicePlugin.newGroupInstance(groupId)
        groupDevice.unRegisterGroupListener()
    }

    fun <T> registerDeviceMqttListener(clazz:Class<T>,listener: IDeviceMqttProtocolListener<T>){
        // Uses the same cached device instance that getDevice reads from. The listener is
        // registered under the bean class it parses.
        devicePlugin.getSyteNoDeviceInstance().registerDeviceMqttListener(clazz, listener)
    }

    fun <T>  unRegisterDeviceMqttListener(clazz: Class<T>,listener: IDeviceMqttProtocolListener<T>){
        devicePlugin.getSyteNoDeviceInstance().unRegisterDeviceMqttListener(clazz, listener)
    }

    /**
     * Holds the adapter so that the exact same object can be handed to
     * unRegisterDeviceMqttListener. Reading it before registerGwMqttListener has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var gwMqttCallBack: IDeviceMqttProtocolListener<MQ_205_AddZigbeeSceneBean>

    /**
     * Each call overwrites gwMqttCallBack, so after two calls unRegisterGwMqttListener removes
     * only the latest adapter and the earlier one stays registered.
     */
    fun registerGwMqttListener(listener: (action: Int, devId: String, cids: List<String>, retLs :List<Int>) -> Unit) {
        //注册gw的callback
        gwMqttCallBack = IDeviceMqttProtocolListener<MQ_205_AddZigbeeSceneBean> {
            // Unpacks the action, devId, cids and retLs fields of each received bean into the
            // caller's lambda arguments.
            listener(it.action,it.devId,it.cids,it.retLs)
        }
        //注册gw的mqtt监听callback
        DeviceUtil.registerDeviceMqttListener<MQ_205_AddZigbeeSceneBean>(MQ_205_AddZigbeeSceneBean::class.java, gwMqttCallBack)
    }

    fun unRegisterGwMqttListener(){
        // Removes only the adapter stored by the most recent registerGwMqttListener call.
        unRegisterDeviceMqttListener<MQ_205_AddZigbeeSceneBean>(MQ_205_AddZigbeeSceneBean::class.java, gwMqttCallBack)
    }


}
