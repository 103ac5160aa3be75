/*
 * Implements the security API by delegating to one SecurityPresenter. That presenter is built at
 * construction from a thread-pool UseCaseHandler and a ViewDecorator wrapping the fragment. Both
 * logic factories pass this same presenter, so scene and home fragment logic share its state. The
 * navigation and check methods forward their arguments unchanged. The icon-visibility listener
 * methods only log.
 */
package com.tuya.smart.homepage.security

import android.content.Context
import androidx.fragment.app.Fragment
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.arch.clean.UseCaseHandler
import com.tuya.smart.arch.clean.UseCaseThreadPoolScheduler
import com.tuya.smart.homearmed.protection.api.listener.OnAlarmStatusListener
import com.tuya.smart.homearmed.protection.api.listener.OnResultCallbackListener
import com.tuya.smart.homepage.api.VisibilityListener
import com.tuya.smart.homepage.security.api.SecurityApi
import com.tuya.smart.homepage.security.api.SecurityContract

class SecurityPlugin(context: Context, fragment: Fragment?) : SecurityApi {
    private var mPresenter: SecurityContract.Presenter? = null

    init {
        L.d(TAG, "Construct SecurityPlugin.")
        // If the fragment is not a SecurityContract.View, the decorator receives null as its view.
        val viewDecorator = ViewDecorator(context, fragment as? SecurityContract.View<*>)
        mPresenter = SecurityPresenter(UseCaseHandler.get(UseCaseThreadPoolScheduler()), viewDecorator)
    }

    override fun provideSceneSecurityLogic(fragment: Fragment?): SecuritySceneFragmentLogic {
        // mPresenter is assigned in init and never reset in this class, so the !! here does not
        // throw.
        return SecuritySceneFragmentLogic(fragment, mPresenter!!)
    }

    override fun provideHomeSecurityLogic(fragment: Fragment?): SecurityHomeFragmentLogic {
        return SecurityHomeFragmentLogic(fragment, mPresenter!!)
    }

    /**
     * The listener is ignored, so callers get no visibility callbacks from this class.
     */
    override fun registerSecurityIconVisibilityListener(listener: VisibilityListener) {
        L.v(TAG, "registerSecurityIconVisibilityListener. no-op")
    }

    override fun unregisterSecurityIconVisibilityListener(listener: VisibilityListener) {
        L.v(TAG, "unregisterSecurityIconVisibilityListener. no-op")
    }

    override fun gotoHomeSecurity(context: Context) {
        L.v(TAG, "gotoHomeSecurity.")
        mPresenter?.gotoHomeSecurity(context)
    }

    override fun gotoHomeSecuritySos(context: Context) {
        L.v(TAG, "gotoHomeSecuritySos.")
        mPresenter?.gotoHomeSecuritySos(context)
    }

    override fun checkHomeSecurityEntrance(homeId: Long, listener: OnResultCallbackListener?) {
        L.v(TAG, "checkHomeSecurityEntrance.")
        mPresenter?.checkHomeSecurityEntrance(homeId, listener)
    }

    override fun checkHomeSecurityAlarm(homeId: Long, listener: OnAlarmStatusListener?) {
        L.v(TAG, "checkHomeSecurityAlarm.")
        mPresenter?.checkHomeSecurityAlarm(homeId, listener)
    }

    /**
     * Returns the presenter's answer, with false as the fallback if mPresenter is null.
     */
    override fun isHomeSecurityAlarmMessage(homeId: Long, data: Map<String, Any>): Boolean {
        L.v(TAG, "isHomeSecurityAlarmMessage.")
        return mPresenter?.isHomeSecurityAlarmMessage(homeId, data) ?: false
    }

    companion object {
        private val TAG: String = SecurityPlugin::class.java.simpleName
    }
}
