/*
 * Singleton entry point that forwards service start and stop calls to a single MessagePushImpl,
 * created on the first call.
 */
package com.tuya.smart.messagepush

import android.content.Context
import com.tuya.smart.messagepush.impl.MessagePushImpl

object MessagePushManager : IMessagePushManager {

    private val messagePushImpl by lazy { MessagePushImpl() }

    override fun startService(context: Context) {
        messagePushImpl.startService(context)
    }

    override fun stopService(context: Context) {
        messagePushImpl.stopService(context)
    }
}
