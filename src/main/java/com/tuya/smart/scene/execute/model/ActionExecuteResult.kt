package com.tuya.smart.scene.execute.model

import com.tuya.smart.scene.model.action.SceneAction

/**
 * One action of a running scene and what became of it; underDelay marks an action after a delay.
 */
class ActionExecuteResult(val underDelay: Boolean, val action: SceneAction, val executeStatus: ActionExecuteStatus)
