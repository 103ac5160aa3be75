/*
 * Another ICrashUploadCallback with no overrides, relying entirely on the interface's default
 * behaviour.
 */
package com.tuya.smart.crashcaught.report.upload

import android.content.Context
import com.tuya.smart.crashcaught.ICrashUploadCallback

class FallbackCrashUploadCallback(
    private val context: Context
) : ICrashUploadCallback {
}
