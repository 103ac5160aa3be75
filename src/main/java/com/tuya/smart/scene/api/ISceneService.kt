/*
 * Groups the four service facets, each reached through its own accessor.
 * ITuyaNewScenePlugin.sceneServiceInstance supplies the ISceneService itself.
 */
package com.tuya.smart.scene.api

import com.tuya.smart.scene.api.service.IBaseService
import com.tuya.smart.scene.api.service.IExecuteService
import com.tuya.smart.scene.api.service.IExtService
import com.tuya.smart.scene.api.service.ILogService

/**
 * The scene lib's services.
 */
interface ISceneService {
    fun baseService(): IBaseService

    fun logService(): ILogService

    fun extService(): IExtService

    fun executeService(): IExecuteService
}
