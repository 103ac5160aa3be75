/*
 * A page gets its logic for the scene page or the home page from here. The remaining calls open
 * the security pages, check a home's entrance or alarm, and register visibility listeners.
 */
package com.tuya.smart.homepage.security.api

import android.content.Context
import androidx.fragment.app.Fragment
import com.tuya.smart.homearmed.protection.api.listener.OnAlarmStatusListener
import com.tuya.smart.homearmed.protection.api.listener.OnResultCallbackListener
import com.tuya.smart.homepage.api.VisibilityListener

/**
 * The security plug-in of one page.
 */
interface SecurityApi {

    /** The plug-in's logic on the scene page. */
    fun provideSceneSecurityLogic(fragment: Fragment?): AbsHomeSecurityLogic

    /** The plug-in's logic on the home page. */
    fun provideHomeSecurityLogic(fragment: Fragment?): AbsHomeSecurityLogic

    /**
     * Listeners are told of the security icon's visibility changes.
     */
    fun registerSecurityIconVisibilityListener(listener: VisibilityListener)

    fun unregisterSecurityIconVisibilityListener(listener: VisibilityListener)

    fun gotoHomeSecurity(context: Context)

    fun gotoHomeSecuritySos(context: Context)

    /**
     * The listener is nullable, so a caller may start the check without waiting for its result.
     */
    fun checkHomeSecurityEntrance(homeId: Long, listener: OnResultCallbackListener?)

    /**
     * Same nullable listener, this time reporting the home's alarm status.
     */
    fun checkHomeSecurityAlarm(homeId: Long, listener: OnAlarmStatusListener?)

    /** Whether a pushed message of the home is its security alarm. */
    fun isHomeSecurityAlarmMessage(homeId: Long, data: Map<String, Any>): Boolean
}
