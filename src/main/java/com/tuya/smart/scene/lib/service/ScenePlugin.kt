/*
 * ScenePlugin is registered through the TuyaComponentsService annotation for ITuyaNewScenePlugin
 * and always returns the SceneService singleton, so every caller shares one set of services.
 * SceneService builds its base, log and ext services once, as private fields, and returns the same
 * instance on every call. The execute service is the ExecuteService object itself. The ext service
 * holds no state: it only forwards device, group and geofence calls to DeviceUtil and GeofenceUtil
 * and returns their results unchanged, including null.
 */
package com.tuya.smart.scene.lib.service

import com.tuya.smart.components.annotation.TuyaComponentsService
import com.tuya.smart.scene.api.ISceneService
import com.tuya.smart.scene.api.ITuyaNewScenePlugin
import com.tuya.smart.scene.api.service.IBaseService
import com.tuya.smart.scene.api.service.IExecuteService
import com.tuya.smart.scene.api.service.IExtService
import com.tuya.smart.scene.api.service.ILogService
import com.tuya.smart.scene.lib.service.execute.ExecuteService
import com.tuya.smart.scene.lib.util.DeviceUtil
import com.tuya.smart.scene.lib.util.GeofenceUtil
import com.tuya.smart.sdk.bean.DeviceBean
import com.tuya.smart.sdk.bean.GroupBean

/**
 * The scene plugin that PluginManager hands out for ITuyaNewScenePlugin.
 */
@TuyaComponentsService(ITuyaNewScenePlugin::class)
class ScenePlugin : ITuyaNewScenePlugin {
    override fun sceneServiceInstance(): ISceneService = SceneService
}

/**
 * The scene lib's services: devices and geofences through DeviceUtil and GeofenceUtil, running
 * scenes through ExecuteService.
 */
object SceneService : ISceneService {
    /**
     * Overrides nothing, so this object and logService below behave exactly as their interfaces'
     * own defaults.
     */
    private val baseService = object : IBaseService {}

    private val logService = object : ILogService {}

    private val extService = object : IExtService {
        override fun getDevice(deviceId: String): DeviceBean? = DeviceUtil.getDevice(deviceId)

        override fun getGroupDevice(groupId: Long): GroupBean? = DeviceUtil.getGroupDevice(groupId)

        override fun getGroupDevices(groupId: Long): List<DeviceBean>? = DeviceUtil.getGroupDevices(groupId)

        override fun removeAllGeofence() = GeofenceUtil.removeAllGeofence()
    }

    override fun baseService(): IBaseService = baseService

    override fun logService(): ILogService = logService

    override fun extService(): IExtService = extService

    override fun executeService(): IExecuteService = ExecuteService
}
