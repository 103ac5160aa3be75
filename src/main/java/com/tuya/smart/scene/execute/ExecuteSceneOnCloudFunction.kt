/*
 * Wraps SceneExecuteUseCase.executeSceneOnCloud as a two-argument function, so it can be passed
 * wherever a (sceneId, actions) function is expected.
 */
package com.tuya.smart.scene.execute

import com.tuya.smart.scene.model.action.SceneAction

/**
 * Function object that forwards to the use case's cloud execution for actions that are not run
 * through a gateway.
 */
internal class ExecuteSceneOnCloudFunction(private val receiver: SceneExecuteUseCase) :
    Function2<String, List<SceneAction>, Unit> {

    override fun invoke(
        sceneId: String,
        notGatewayCloudActionList: List<SceneAction>,
    ) {
        receiver.executeSceneOnCloud(sceneId, notGatewayCloudActionList)
    }
}
