/*
 * Connects a security view to the home security service, which is looked up once in init, and to
 * the security icon service. Entrance and alarm checks pass their results to the caller's listener
 * first and then act on them. An entrance result shows or hides the entrance on the view and
 * reports the icon visibility to AbsSecurityService. A true alarm opens the SOS screen on the
 * view's activity, or on the foreground activity if the view has none. Calls that go through a
 * missing home security service do nothing, and isHomeSecurityAlarmMessage then returns false.
 */
package com.tuya.smart.homepage.security

import android.app.Activity
import android.content.Context
import android.view.View
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.api.MicroContext
import com.tuya.smart.arch.clean.UseCaseHandler
import com.tuya.smart.homearmed.protection.api.AbsHomeSecurityService
import com.tuya.smart.homearmed.protection.api.listener.OnAlarmStatusListener
import com.tuya.smart.homearmed.protection.api.listener.OnResultCallbackListener
import com.tuya.smart.homepage.security.api.AbsSecurityService
import com.tuya.smart.homepage.security.api.SecurityContract
import com.tuya.smart.utils.ActivityStackUtil

class SecurityPresenter(val useCaseHandler: UseCaseHandler, private val viewDecorator: SecurityContract.View<SecurityContract.Presenter>) : SecurityContract.Presenter {

    /**
     * Nullable and assigned once in init; every use goes through a safe call.
     */
    private var homeSecurityService: AbsHomeSecurityService?

    companion object {
        private val TAG = SecurityPresenter::class.java.simpleName
    }

    init {
        // Binds this presenter to the view during construction, so the view can call back before
        // any other method runs.
        viewDecorator.setPresenter(this)
        homeSecurityService = MicroContext.findServiceByInterface(AbsHomeSecurityService::class.java.name)
    }

    override fun requestShowSecurityEntrance() {
        // The view changes first; after that the icon service is told the new visibility.
        viewDecorator.showSecurityEntrance()

        // Looked up again on each call rather than cached in a field.
        val securityService = MicroContext.findServiceByInterface<AbsSecurityService>(AbsSecurityService::class.java.name)

        securityService.onSecurityIconVisibilityChange(View.VISIBLE)
    }

    override fun requestHideSecurityEntrance() {
        // Mirrors requestShowSecurityEntrance, but reports View.GONE.
        viewDecorator.hideSecurityEntrance()

        val securityService = MicroContext.findServiceByInterface<AbsSecurityService>(AbsSecurityService::class.java.name)

        securityService.onSecurityIconVisibilityChange(View.GONE)
    }

    override fun gotoHomeSecurity(context: Context) {
        L.v(TAG, "gotoHomeSecurity")

        homeSecurityService?.gotoHomeSecurity(context)
    }

    override fun gotoHomeSecuritySos(context: Context) {
        L.v(TAG, "gotoHomeSecuritySos")

        homeSecurityService?.gotoHomeSecuritySos(context)
    }

    /**
     * The caller's listener is optional, and it receives each result before the entrance is shown
     * or hidden.
     */
    override fun checkHomeSecurityEntrance(homeId: Long, listener: OnResultCallbackListener?) {
        L.v(TAG, "checkHomeSecurityEntrance")

        homeSecurityService?.checkHomeSecurityEntrance(homeId, object : OnResultCallbackListener {
            override fun onError(errorCode: String?, errorMessage: String?) {
                L.e(TAG, String.format("onError, errorCode: %s, errorMsg: %s", errorCode, errorMessage))

                listener?.onError(errorCode, errorMessage)
            }

            override fun onSuccess(entrance: Boolean) {
                L.d(TAG, String.format("onSuccess, entrance: %b", entrance))

                listener?.onSuccess(entrance)

                // Every successful check changes the view: true shows the entrance, false hides
                // it.
                if (entrance) {
                    requestShowSecurityEntrance()
                } else {
                    requestHideSecurityEntrance()
                }
            }
        })
    }

    /**
     * Alarm results go to the caller first; a true alarm then also opens the SOS screen.
     */
    override fun checkHomeSecurityAlarm(homeId: Long, listener: OnAlarmStatusListener?) {
        L.v(TAG, "checkHomeSecurityAlarm")

        homeSecurityService?.checkHomeSecurityAlarm(homeId, object : OnAlarmStatusListener {
            override fun onError(errorCode: String?, errorMessage: String?) {
                L.e(TAG, String.format("onError, errorCode: %s, errorMsg: %s", errorCode, errorMessage))

                listener?.onError(errorCode, errorMessage)
            }

            override fun onSuccess(alarm: Boolean?) {
                L.d(TAG, String.format("onSuccess, alarm: %b", alarm))

                listener?.onSuccess(alarm)

                // A null alarm is only forwarded to the listener, and nothing opens.
                if (null != alarm) {
                    var activity: Activity? = viewDecorator.activity()

                    // Falls back to the foreground activity when the view has none attached.
                    if (activity == null) {
                        activity = ActivityStackUtil.getForeActivity()
                    }

                    // The SOS screen opens only for a true alarm with an activity available;
                    // false, or no activity at all, ends here.
                    if (alarm && null != activity) {
                        homeSecurityService?.gotoHomeSecuritySos(activity)
                    }
                }
            }
        })
    }

    override fun isHomeSecurityAlarmMessage(homeId: Long, data: Map<String, Any>): Boolean {
        L.v(TAG, "isHomeSecurityAlarmMessage")

        // Returns false when the home security service is absent.
        return homeSecurityService?.isHomeSecurityAlarmMessage(homeId, data) ?: false
    }

    /**
     * Only logs; the checks must be called separately.
     */
    override fun start() {
        L.v(TAG, "start")
    }
}
