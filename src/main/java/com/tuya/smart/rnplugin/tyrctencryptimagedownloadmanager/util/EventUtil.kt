/*
 * Emits a named event with a map payload to script listeners through React Native's
 * RCTDeviceEventEmitter.
 */
package com.tuya.smart.rnplugin.tyrctencryptimagedownloadmanager.util

import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule

/**
 * Sends a download's events to the panel's script.
 */
object EventUtil {
    fun sendEvent(context: ReactContext, eventName: String, params: WritableMap) {
        // The context's JS module lookup is done on every call; nothing is cached.
        context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java).emit(eventName, params)
    }
}
