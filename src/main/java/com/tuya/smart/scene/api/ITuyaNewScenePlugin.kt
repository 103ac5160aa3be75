/*
 * Its one method returns the ISceneService through which callers reach every scene service.
 */
package com.tuya.smart.scene.api

/**
 * The scene plugin, handed out by PluginManager.
 */
interface ITuyaNewScenePlugin {
    fun sceneServiceInstance(): ISceneService
}
