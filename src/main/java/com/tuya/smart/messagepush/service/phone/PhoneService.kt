/*
 * Watches the phone's call state and reports incoming calls to a result listener. startService
 * registers phoneStateListener with the TelephonyManager for call-state events, and each event
 * goes through callbackResult. callbackResult uses the isRingIng flag to pass on only the states
 * of a call that began by ringing, and turns the number into a contact name through PhoneUtils.
 * stopService unregisters the same listener, so it belongs after startService. If no result
 * listener is set, events still update the flag but are not delivered.
 */
package com.tuya.smart.messagepush.service.phone

import android.content.Context
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager

import com.tuya.smart.android.common.utils.L
import com.tuya.smart.messagepush.impl.AppPackage
import com.tuya.smart.messagepush.listener.ResultListener
import com.tuya.smart.messagepush.service.IService
import com.tuya.smart.messagepush.utils.Constant
import com.tuya.smart.messagepush.utils.PhoneUtils

class PhoneService: IService {

    private var resultListener: ResultListener? = null
    private var telephonyManager: TelephonyManager? = null
    /**
     * Set when a ringing state arrives and cleared on off-hook or idle, so only states that follow
     * a ring reach the listener.
     */
    private var isRingIng: Boolean = false

    private val phoneStateListener: PhoneStateListener = object : PhoneStateListener() {
        override fun onCallStateChanged(state: Int, phoneNumber: String?) {
            super.onCallStateChanged(state, phoneNumber)
            callbackResult(state, phoneNumber)
        }
    }


    override fun startService(context: Context) {
        try {
            val service = context.getSystemService(Context.TELEPHONY_SERVICE)
            // If the service is missing or of another type, telephonyManager stays null, and both
            // listen calls do nothing.
            telephonyManager = if (service is TelephonyManager) service else null
            telephonyManager?.listen(
                phoneStateListener,
                PhoneStateListener.LISTEN_CALL_STATE
            )
        } catch (e: Exception) {
            L.e(Constant.TAG, "PhoneService fail e: ${e.message}")
            e.printStackTrace()
        }

    }

    /**
     * For an incoming call that is answered and then hung up: RINGING (1) sets the flag and
     * reports "1", OFFHOOK reports "2" and clears the flag, and the later IDLE is not reported. A
     * call placed from this phone starts with OFFHOOK, so none of its states are reported.
     */
    private fun callbackResult(state: Int, phoneNumber: String?) {
        if(state == TelephonyManager.CALL_STATE_RINGING) {
            isRingIng = true
        }
        L.i(Constant.TAG, "isRingIng： $isRingIng, permissionCheck: ${PhoneUtils.isPermissionCheckContract()}" +
                " , phoneNumber: $phoneNumber")
        if(isRingIng) {
            val phoneContract = PhoneUtils.getPhoneName(phoneNumber)
            L.i(Constant.TAG, "phoneContract： $phoneContract")
            // The state is sent as its integer text, and a null name becomes an empty string.
            resultListener?.onResult(state.toString(), AppPackage.PHONE, phoneContract ?: "")
            // The flag is cleared after the report, so the state that ends the ring is still
            // delivered.
            if(state == TelephonyManager.CALL_STATE_OFFHOOK || state == TelephonyManager.CALL_STATE_IDLE) {
                isRingIng = false
            }
        }
    }

    override fun stopService(context: Context) {
        // Passing LISTEN_NONE with the same listener instance stops its callbacks.
        telephonyManager?.listen(
            phoneStateListener,
                PhoneStateListener.LISTEN_NONE)
    }

    override fun setResultListener(resultListener: ResultListener?) {
        this.resultListener = resultListener
    }

}
