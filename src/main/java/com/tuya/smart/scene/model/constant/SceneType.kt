package com.tuya.smart.scene.model.constant

/**
 * A tap-to-run scene (manual) or an automation.
 */
enum class SceneType {
    SCENE_TYPE_MANUAL,
    SCENE_TYPE_AUTOMATION
}
