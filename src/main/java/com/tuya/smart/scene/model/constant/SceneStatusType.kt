/*
 * Has no value, so only the name and the ordinal (0 to 2, in declared order) identify a state.
 */
package com.tuya.smart.scene.model.constant

/**
 * A scene's state from its devices: all fine, one offline, or one removed.
 */
enum class SceneStatusType {
    SCENE_STATE_NORMAL,
    SCENE_STATE_HAS_OFFLINE,
    SCENE_STATE_HAS_REMOVED
}
