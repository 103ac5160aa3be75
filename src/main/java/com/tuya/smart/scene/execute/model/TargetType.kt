/*
 * Five kinds of target, each with a lowercase string value; TARGET_INFRARE's value is "infrared".
 */
package com.tuya.smart.scene.execute.model

/**
 * What an action was sent to.
 */
enum class TargetType(val value: String) {
    TARGET_DEVICE("device"),
    TARGET_GATEWAY("gateway"),
    TARGET_GROUP("group"),
    TARGET_INFRARE("infrared"),
    TARGET_CLOUD_SCENE("cloud_scene")
}
