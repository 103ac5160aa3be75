package com.tuya.smart.messagepush.listener

import com.tuya.smart.messagepush.impl.AppPackage

/**
 * Told each call state, message or notification that a push service picked up.
 */
interface ResultListener {
    fun onResult(content: String, appPackage: AppPackage, phone: String)
}
