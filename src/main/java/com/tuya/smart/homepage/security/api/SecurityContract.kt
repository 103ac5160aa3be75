/*
 * The View is generic over its presenter type. ViewDecorator binds it to Presenter and gives
 * fallbacks when a page has no view.
 */
package com.tuya.smart.homepage.security.api

import android.app.Activity
import android.content.Context
import com.tuya.smart.homearmed.protection.api.listener.OnAlarmStatusListener
import com.tuya.smart.homearmed.protection.api.listener.OnResultCallbackListener

/**
 * The security entrance's view and presenter.
 */
interface SecurityContract {

    interface View<P> {
        /**
         * P lets each view take its own presenter type.
         */
        fun setPresenter(presenter: P)

        fun showSecurityEntrance()

        fun hideSecurityEntrance()

        /** Whether the home tab is the selected one. */
        fun doesHomeTabSelected(): Boolean

        /**
         * May be null; ViewDecorator returns null when there is no view.
         */
        fun activity(): Activity?
    }

    interface Presenter {
        /**
         * Entry point of the presenter.
         */
        fun start()

        fun requestShowSecurityEntrance()

        fun requestHideSecurityEntrance()

        fun gotoHomeSecurity(context: Context)

        fun gotoHomeSecuritySos(context: Context)

        /**
         * SecuritySceneFragmentLogic calls this with a null listener for every non-zero family it
         * shifts to.
         */
        fun checkHomeSecurityEntrance(homeId: Long, listener: OnResultCallbackListener?)

        fun checkHomeSecurityAlarm(homeId: Long, listener: OnAlarmStatusListener?)

        /**
         * Takes the home id and the pushed message's data map.
         */
        fun isHomeSecurityAlarmMessage(homeId: Long, data: Map<String, Any>): Boolean
    }
}
