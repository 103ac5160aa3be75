/*
 * Success maps to the Int 1 and failure to 0.
 */
package com.tuya.smart.scene.execute.model

/**
 * The SDK's answer to a sent action.
 */
enum class SDKStatus(val value: Int) {
    STATUS_SUCCESS(1),
    STATUS_FAILURE(0)
}
