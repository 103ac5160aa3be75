/*
 * SecurityServiceImpl keeps the listeners and makes a SecurityPlugin per fragment.
 */
package com.tuya.smart.homepage.security.api

import androidx.fragment.app.Fragment
import com.tuya.smart.api.service.MicroService
import com.tuya.smart.homepage.api.VisibilityListener

/**
 * The home page's security entrance, found by this class's name: the page's plug-in, and the
 * listeners told when the entrance shows or hides.
 */
abstract class AbsSecurityService : MicroService() {

    /**
     * SecurityServiceImpl ignores a listener that is already registered.
     */
    abstract fun registerSecurityIconVisibilityListener(listener: VisibilityListener)

    abstract fun unregisterSecurityIconVisibilityListener(listener: VisibilityListener)

    /** Tells the listeners the entrance's new visibility (View.VISIBLE or View.GONE). */
    abstract fun onSecurityIconVisibilityChange(visibility: Int)

    /**
     * SecurityServiceImpl returns null when the fragment has no context, so callers must check the
     * result.
     */
    abstract fun obtain(fragment: Fragment): SecurityApi?
}
