package com.tuya.smart.messagepush

import android.content.Context

/**
 * Starts and stops the forwarding of the phone's calls, messages, notifications and music to the
 * bracelets of the current home.
 */
interface IMessagePushManager {
    fun startService(context: Context)

    fun stopService(context: Context)
}
