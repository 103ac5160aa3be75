package com.tuya.smart.scene.execute.model

import com.tuya.smart.scene.model.action.SceneAction

/**
 * A tap-to-run scene being run: its id, its actions, and whether its gateway runs it.
 */
class ExecuteScene(val sceneId: String, val actions: List<SceneAction>, val newLocalScene: Boolean?)
