/*
 * type is 1 for manual and 2 for automation; unlike ConditionMatch, no lookup by code is declared.
 */
package com.tuya.smart.scene.model.constant

/**
 * A tap-to-run scene (manual) or an automation, with the cloud's rule genre for it.
 */
enum class SceneType(val type: Int) {
    SCENE_TYPE_MANUAL(1),
    SCENE_TYPE_AUTOMATION(2)
}
