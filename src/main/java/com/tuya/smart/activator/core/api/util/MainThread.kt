/*
 * Provides a helper that runs a block on the Android main thread.
 */
package com.tuya.smart.activator.core.api.util

import android.os.Handler
import android.os.Looper

private val mHandler by lazy { Handler(Looper.getMainLooper()) }


/**
 * 切换到UI线程
 */
fun runOnUiThread(action: () -> Unit) {
    // On the main looper the action runs at once; otherwise it is posted and runs later.
    if (Looper.myLooper() == Looper.getMainLooper()) {
        action()
    } else {
        mHandler.post(action)
    }
}
