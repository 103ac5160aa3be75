/*
 * Keeps one process-wide, duplicate-free list of devices listeners, guarded by the manager
 * instance itself. Callers add or remove listeners through the register methods and check
 * hasListener. handleDevicesListenerList passes the whole list to a DevicesListenerHandle while
 * the lock is held, so registrations from other threads wait until that handle returns.
 */
package com.tuya.smart.homepage.trigger.manager

import com.tuya.smart.homepage.trigger.api.listener.DevicesListener
import com.tuya.smart.homepage.trigger.api.listener.DevicesListenerHandle
import kotlin.LazyThreadSafetyMode

class DevicesListenerManager private constructor(){
    companion object Initializer{
        /**
         * Built on first access; SYNCHRONIZED lazy gives every thread the same instance.
         */
        val INSTANCE by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { DevicesListenerManager() }
    }
    private val devicesListeners = ArrayList<DevicesListener>()
    /**
     * Every synchronized block here shares this single monitor.
     */
    private val lock = this

    val hasListener: Boolean
        get() {
            synchronized(lock) {
                return !devicesListeners.isEmpty()
            }
        }

    /**
     * devices list change listener
     */
    fun registerDevicesListener(listener: DevicesListener) {
        synchronized(lock) {
            // contains compares with equals, so registering an equal listener twice leaves one
            // entry.
            if (!devicesListeners.contains(listener)) {
                devicesListeners.add(listener)
            }
        }
    }

    /**
     * remove devices list change listener
     */
    fun unregisterDevicesListener(listener: DevicesListener) {
        synchronized(lock) {
            if (devicesListeners.contains(listener)) {
                devicesListeners.remove(listener)
            }
        }
    }

    @Deprecated("this function is deprecated!")
    fun getDevicesListenerList() : MutableList<DevicesListener> {
        synchronized(lock){
            return devicesListeners
        }
    }

    fun handleDevicesListenerList(devicesListenerHandle : DevicesListenerHandle) {
        synchronized(lock){
            // The handle receives the stored list, not a copy, and runs inside the lock.
            devicesListenerHandle.handleDevicesListener(devicesListeners)
        }
    }
}
