/*
 * Splits each pushed change into one of five calls by its kind, passing nothing but the scene's
 * id.
 */
package com.tuya.smart.scene.api.service

/**
 * Scene changes that the cloud pushes, each with the changed scene's id.
 */
interface SceneChangeCallback {
    fun onAddScene(sceneId: String)

    fun onUpdateScene(sceneId: String)

    fun onDeleteScene(sceneId: String)

    fun onEnableScene(sceneId: String)

    fun onDisableScene(sceneId: String)
}
