/*
 * Each constant pairs a place to run with its string value.
 */
package com.tuya.smart.scene.execute.model

/**
 * Where a scene runs.
 */
enum class ExecuteType(val value: String) {
    EXECUTE_CLOUD("cloud"),
    EXECUTE_LOCAL("local")
}
