/*
 * Reports a crash's stack trace to ReportService after encoding and compressing it.
 */
package com.tuya.smart.crashcaught.report.upload

import android.content.Context
import com.tuya.smart.crashcaught.ICrashUploadCallback
import com.tuya.smart.crashcaught.report.ReportService
import com.tuya.smart.crashcaught.report.base64.Base64Codec
import com.tuya.smart.crashcaught.report.base64.CompressUtil

class ReportingCrashUploadCallback(
    private val context: Context
) : ICrashUploadCallback {
    override fun onUpload(
        path: String,
        emergency: String,
        stackTrace: String,
        extra: Map<String, Any>
    ) {
        // The interface's default handling runs before reporting. Only stackTrace and extra reach
        // ReportService, so path and emergency go to the default alone.
        super.onUpload(path, emergency, stackTrace, extra)
        // Base64-encode the stack trace, compress it, then Base64-encode the result again
        val encode = String(Base64Codec.encode(stackTrace.toByteArray(charset("UTF-8"))), Charsets.UTF_8)
        val encodeData = String(Base64Codec.encode(CompressUtil.compress(encode)), Charsets.UTF_8)
        ReportService.reportJavaCrashFromSystem(context, encodeData, extra)
    }
}
