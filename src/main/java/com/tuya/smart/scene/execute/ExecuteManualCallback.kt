/*
 * Runs executeManualResult on the IO dispatcher and passes its status to callback.onSuccess after
 * resuming in the caller's context; exceptions propagate instead of reaching the callback.
 */
package com.tuya.smart.scene.execute

import com.tuya.smart.scene.api.IResultCallback
import com.tuya.smart.scene.execute.model.ExecuteStatus
import com.tuya.smart.scene.model.NormalScene
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun executeManualCallback(
    callback: IResultCallback<ExecuteStatus>,
    scene: NormalScene
) {
    callback.onSuccess(withContext(Dispatchers.IO) {
        executeManualResult(scene)
    })
}
