package com.tuya.smart.messagepush.phonelib

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.telecom.TelecomManager
import androidx.core.content.ContextCompat
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.messagepush.utils.Constant

/**
 * Ends the ringing call when a bracelet asks to reject it.
 */
class PhoneHelper private constructor() {

    companion object {
        private val helper by lazy { PhoneHelper() }

        @JvmStatic
        fun get(): PhoneHelper = helper
    }

    /**
     * Needs Android 9 and the answer-phone-calls permission; otherwise the call keeps ringing.
     */
    fun rejectCall(application: Application): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P ||
            ContextCompat.checkSelfPermission(application, Manifest.permission.ANSWER_PHONE_CALLS) != PackageManager.PERMISSION_GRANTED
        ) {
            L.e(Constant.TAG, "rejectCall: no permission")
            return false
        }
        val telecomManager = application.getSystemService(Context.TELECOM_SERVICE) as? TelecomManager
        return try {
            telecomManager?.endCall() ?: false
        } catch (e: SecurityException) {
            L.e(Constant.TAG, "rejectCall fail e: ${e.message}")
            false
        }
    }
}
