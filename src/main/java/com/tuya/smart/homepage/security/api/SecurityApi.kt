package com.tuya.smart.homepage.security.api

import android.content.Context
import com.tuya.smart.homearmed.protection.api.listener.OnAlarmStatusListener
import com.tuya.smart.homearmed.protection.api.listener.OnResultCallbackListener

/**
 * The security plug-in of one home page.
 */
interface SecurityApi {

    fun gotoHomeSecurity(context: Context)

    fun checkHomeSecurityEntrance(homeId: Long, listener: OnResultCallbackListener?)

    fun checkHomeSecurityAlarm(homeId: Long, listener: OnAlarmStatusListener?)
}
