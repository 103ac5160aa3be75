/*
 * Listeners are kept in a plain list inside the service. obtain builds a fresh plug-in for each
 * fragment that has a context.
 */
package com.tuya.smart.homepage.security

import androidx.fragment.app.Fragment
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.homepage.api.VisibilityListener
import com.tuya.smart.homepage.security.api.AbsSecurityService
import com.tuya.smart.homepage.security.api.SecurityApi

/**
 * The security entrance's service: hands each page its plug-in and tells the listeners when the
 * entrance shows or hides.
 */
class SecurityServiceImpl : AbsSecurityService() {

    private val listeners: MutableList<VisibilityListener> = ArrayList()

    override fun registerSecurityIconVisibilityListener(listener: VisibilityListener) {
        // Skips a listener already in the list, as equals judges it, so registering twice does not
        // notify twice.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    override fun unregisterSecurityIconVisibilityListener(listener: VisibilityListener) {
        listeners.remove(listener)
    }

    override fun onSecurityIconVisibilityChange(visibility: Int) {
        // Iterates over a copy, so a listener may unregister itself inside its callback without a
        // ConcurrentModificationException.
        for (listener in ArrayList(listeners)) {
            try {
                listener.onVisibilityChanged(visibility)
            } catch (e: Exception) {
                L.e(TAG, e.message, e)
            }
        }
    }

    override fun obtain(fragment: Fragment): SecurityApi? {
        // Returns null while the fragment has no context, as when it is not attached.
        val context = fragment.context ?: return null
        // A new SecurityPlugin is made on every call; nothing is cached.
        return SecurityPlugin(context, fragment)
    }

    companion object {
        private val TAG = SecurityServiceImpl::class.java.simpleName
    }
}
