/*
 * Adapts a DevicesListener to an androidx Observer of HomeDataWrapper: each change that carries a
 * home is forwarded to the listener, and equality follows the wrapped listener.
 */
package com.tuya.smart.homepage.trigger

import androidx.lifecycle.Observer
import com.tuya.smart.homepage.bean.HomeDataWrapper
import com.tuya.smart.homepage.trigger.api.listener.DevicesListener
import com.tuya.smart.homepage.trigger.api.listener.DevicesListenerEx

/**
 * Observer 和Lister的适配类。
 */
internal class ObserverBridge : Observer<HomeDataWrapper> {
    private val listener: DevicesListener

    constructor (listener: DevicesListener) {
        this.listener = listener

    }

    override fun onChanged(data: HomeDataWrapper) {
        // Changes without a home are dropped, so no listener hears of a wrapper whose homeBean is
        // null; the !! below relies on this check.
        if (data.homeBean == null) return
        // A DevicesListenerEx also gets the home, while any other listener gets only the activity.
        if (listener is DevicesListenerEx) {
            listener.onDeviceReadyEx(data.activity, data.homeBean!!)
        } else {
            listener.onDevicesReady(data.activity)
        }
    }

    /**
     * Two bridges around the same listener are equal, so an equality lookup finds the existing
     * bridge for that listener.
     */
    override fun equals(other: Any?): Boolean {
        if (other is ObserverBridge) {
            return other.listener == listener
        }
        return false
    }

    override fun hashCode(): Int {
        return listener.hashCode()
    }
}
