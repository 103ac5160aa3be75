/*
 * Starts a manual scene run and sends it to the cloud when asked. execute hands executeScene an
 * ExecuteSceneOnCloudFunction built around this use case and returns the status from that call.
 * executeSceneOnCloud asks DeviceUtil's scene service to run the scene by its id and only logs the
 * outcome. The two top-level functions look up the scene service through PluginManager and the
 * StatService through MicroContext.
 */
package com.tuya.smart.scene.execute

import com.tuya.sdk.core.PluginManager
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.api.MicroContext
import com.tuya.smart.scene.api.ISceneService
import com.tuya.smart.scene.api.ITuyaNewScenePlugin
import com.tuya.smart.scene.execute.model.ExecuteScene
import com.tuya.smart.scene.execute.model.ExecuteStatus
import com.tuya.smart.scene.model.action.SceneAction
import com.tuya.smart.sdk.api.IResultCallback
import com.tuya.smart.statapi.StatService

internal fun createSceneService(): ISceneService =
    PluginManager.service(ITuyaNewScenePlugin::class.java).sceneServiceInstance()

/**
 * Runs one tap-to-run scene by hand: locally where its devices allow, else through the cloud.
 */
internal class SceneExecuteUseCase(private val executeScene: ExecuteScene) {

    suspend fun execute(): ExecuteStatus = executeScene.execute(ExecuteSceneOnCloudFunction(this))

    /**
     * The cloud runs the whole scene; the actions are those that no gateway runs.
     */
    fun executeSceneOnCloud(sceneId: String, actions: List<SceneAction>) {
        // Only sceneId is sent to the cloud; actions is used just for the log lines. Neither
        // callback reports back to the caller, so success and failure are visible only in the
        // logs.
        DeviceUtil.sceneService.executeService().executeSceneOnCloud(sceneId, object : IResultCallback {
            override fun onError(code: String?, error: String?) {
                L.d("cloudScene execute", "code:$code error:$error actions:${actions.size}")
            }

            override fun onSuccess() {
                L.d("cloudScene execute", "success actions:${actions.size}")
            }
        })
    }
}

internal fun createAnalysisService(): StatService? =
    MicroContext.findServiceByInterface<StatService>(StatService::class.java.name)
