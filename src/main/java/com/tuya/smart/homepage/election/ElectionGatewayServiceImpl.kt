/*
 * Keeps the gateway entrance's visibility listeners and builds the plug-in for each page fragment;
 * a change reaches every listener registered at that moment.
 */
package com.tuya.smart.homepage.election

import androidx.fragment.app.Fragment
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.homepage.api.VisibilityListener
import com.tuya.smart.homepage.election.api.AbsElectionGatewayService
import com.tuya.smart.homepage.election.api.ElectionGatewayApi

/**
 * The mains gateway entrance's service: hands each home page its plug-in and tells the listeners
 * when the entrance shows or hides.
 */
class ElectionGatewayServiceImpl : AbsElectionGatewayService() {

    private val listeners: MutableList<VisibilityListener> = ArrayList()

    override fun registerElectionGatewayIconVisibilityListener(listener: VisibilityListener) {
        // The contains check keeps each listener once, so registering it twice still means one
        // call per change.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    override fun unregisterElectionGatewayIconVisibilityListener(listener: VisibilityListener) {
        listeners.remove(listener)
    }

    override fun onElectionGatewayIconVisibilityChange(visibility: Int) {
        // Walks a copy, so a listener that unregisters during the call causes no
        // concurrent-modification error.
        for (listener in ArrayList(listeners)) {
            try {
                listener.onVisibilityChanged(visibility)
            } catch (e: Exception) {
                // A listener that throws is caught here, so the listeners after it are still told.
                L.e(TAG, e.message, e)
            }
        }
    }

    override fun obtain(fragment: Fragment): ElectionGatewayApi? {
        // A fragment with no context, as before it is attached, gets null and no plug-in.
        val context = fragment.context ?: return null
        return ElectionGatewayPlugin(context, fragment)
    }

    companion object {
        private val TAG = ElectionGatewayServiceImpl::class.java.simpleName
    }
}
