/*
 * Holds one process-wide, duplicate-free list of lifecycle listeners and turns it into filtrators
 * for a single lifecycle event. Listeners are added and removed through the register methods.
 * toFiltrators then pairs each registered listener, in registration order, with the given
 * activity, fragment and trigger. It produces exactly one DefaultFiltrator per listener.
 */
package com.tuya.smart.homepage.trigger.manager

import android.app.Activity
import androidx.fragment.app.Fragment
import com.tuya.smart.homepage.trigger.api.enums.FragmentLifecycleEnum
import com.tuya.smart.homepage.trigger.api.listener.ILifecycleListener
import com.tuya.smart.homepage.trigger.chain.DefaultFiltrator
import com.tuya.smart.homepage.trigger.chain.Filtrator
import kotlin.LazyThreadSafetyMode

class LifecycleListenerManager private constructor(){
    companion object Initializer{
        val INSTANCE by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { LifecycleListenerManager() }
    }
    private val lifecycleListeners = ArrayList<ILifecycleListener>()

    val hasListener: Boolean
        get() = !lifecycleListeners.isEmpty()

    /**
     * lifecycle listener
     */
    fun registerLifecycleListener(listener: ILifecycleListener) {
        // contains uses equals, so a listener registered twice is stored once, and one unregister
        // call removes it.
        if (!lifecycleListeners.contains(listener)) {
            lifecycleListeners.add(listener)
        }
    }

    /**
     * remove lifecycle listener
     */
    fun unregisterLifecycleListener(listener: ILifecycleListener) {
        if (lifecycleListeners.contains(listener)) {
            lifecycleListeners.remove(listener)
        }
    }

    fun getLifecycleListenerList(): MutableList<ILifecycleListener> {
        // Returns the stored list itself, so edits through it change what toFiltrators and
        // hasListener see.
        return lifecycleListeners
    }

    fun toFiltrators(activity : Activity,fragment : Fragment,trigger : FragmentLifecycleEnum) : java.util.ArrayList<Filtrator> {
        // With no listeners registered the result is empty; with three, it holds three filtrators
        // in the same order.
        val filtrators = java.util.ArrayList<Filtrator>()
        lifecycleListeners.forEach {
            filtrators.add(DefaultFiltrator(activity,fragment,it,trigger))
        }
        return filtrators
    }
}
