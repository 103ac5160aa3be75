/*
 * Callback that reports panel state and a nullable list of failed-device strings.
 */
package com.tuya.smart.activator.result.api.interfaces

interface IResultListener {
    fun finishAndBackActivity(isPanelOpen: Boolean, failDevs: List<String>?)
}
