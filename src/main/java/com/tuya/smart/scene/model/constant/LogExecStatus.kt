/*
 * value is 0 for FAILURE and 1 for SUCCESS; no lookup by value is declared here.
 */
package com.tuya.smart.scene.model.constant

/**
 * How a logged action ended, with the code the scene cloud gives it.
 */
enum class LogExecStatus(val value: Int) {
    FAILURE(0),
    SUCCESS(1)
}
