/*
 * Keeps one process-wide list of tab-changed listeners with no duplicates. Register and unregister
 * edit it, hasListener reports whether it holds any listener, and the getter returns the stored
 * list itself rather than a copy.
 */
package com.tuya.smart.homepage.trigger.manager

import com.tuya.smart.homepage.trigger.api.listener.ITabChangedListener
import kotlin.LazyThreadSafetyMode

class TabChangedListenerManager private constructor(){
    companion object Initializer{
        val INSTANCE by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { TabChangedListenerManager() }
    }
    private val tabChangedListeners = ArrayList<ITabChangedListener>()

    val hasListener: Boolean
        get() = !tabChangedListeners.isEmpty()

    /**
     * tab changed listener
     */
    fun registerTabChangedListener(listener: ITabChangedListener) {
        // Duplicates are found with equals, so registering the same listener again does nothing.
        if (!tabChangedListeners.contains(listener)) {
            tabChangedListeners.add(listener)
        }
    }

    /**
     * remove tab changed listener
     */
    fun unregisterTabChangedListener(listener: ITabChangedListener) {
        if (tabChangedListeners.contains(listener)) {
            tabChangedListeners.remove(listener)
        }
    }

    fun getTabChangedListenerList(): MutableList<ITabChangedListener> {
        return tabChangedListeners
    }
}
