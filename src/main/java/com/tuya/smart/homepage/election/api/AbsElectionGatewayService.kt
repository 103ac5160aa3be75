/*
 * Declares the gateway entrance's service: listeners register and unregister, a visibility change
 * is sent to them, and obtain gives a page its plug-in.
 */
package com.tuya.smart.homepage.election.api

import androidx.fragment.app.Fragment
import com.tuya.smart.api.service.MicroService
import com.tuya.smart.homepage.api.VisibilityListener

/**
 * The home page's mains (election) gateway entrance, found by this class's name: the page's
 * plug-in, and the listeners told when the entrance shows or hides.
 */
abstract class AbsElectionGatewayService : MicroService() {

    /**
     * A listener added here is told by onElectionGatewayIconVisibilityChange until it is
     * unregistered.
     */
    abstract fun registerElectionGatewayIconVisibilityListener(listener: VisibilityListener)

    abstract fun unregisterElectionGatewayIconVisibilityListener(listener: VisibilityListener)

    /** Tells the listeners the entrance's new visibility (View.VISIBLE or View.GONE). */
    abstract fun onElectionGatewayIconVisibilityChange(visibility: Int)

    abstract fun obtain(fragment: Fragment): ElectionGatewayApi?
}
