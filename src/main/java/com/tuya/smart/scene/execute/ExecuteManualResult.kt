/*
 * Runs a scene through SceneExecuteUseCase, passing its id, local-scene flag and actions, with
 * null actions treated as an empty list.
 */
package com.tuya.smart.scene.execute

import com.tuya.smart.scene.execute.model.ExecuteScene
import com.tuya.smart.scene.execute.model.ExecuteStatus
import com.tuya.smart.scene.model.NormalScene

internal suspend fun executeManualResult(scene: NormalScene): ExecuteStatus {
    return SceneExecuteUseCase(ExecuteScene(scene.id, scene.actions ?: listOf(), scene.isNewLocalScene)).execute()
}
