/*
 * Dispatches one fragment lifecycle event by building a fresh filtrator chain for each call: the
 * filtrators LifecycleListenerManager returns for this activity, fragment and trigger, followed by
 * the end-of-chain logger.
 */
package com.tuya.smart.homepage.trigger.chain

import android.app.Activity
import androidx.fragment.app.Fragment
import com.tuya.smart.homepage.trigger.api.enums.FragmentLifecycleEnum
import com.tuya.smart.homepage.trigger.manager.LifecycleListenerManager

/**
 * 真正消息分发处。
 */
class RealDispatcher constructor(private val activity: Activity, private val fragment: Fragment) : IDispatcher {
    override fun dispatch(trigger: FragmentLifecycleEnum) {
        doWithInterceptorChain(trigger)
    }

    private fun doWithInterceptorChain(trigger: FragmentLifecycleEnum) {
        val filters: MutableList<Filtrator> = ArrayList()
        filters.addAll(LifecycleListenerManager.INSTANCE.toFiltrators(activity, fragment, trigger))
        filters.add(EndChainLogFiltrator(trigger))
        // Starting at index 0 runs the list in order, for example two listener filtrators at
        // indexes 0 and 1, then the logger at index 2.
        val chain: Filtrator.Chain = RealFiltratorChain(filters, 0)
        chain.proceed()
    }
}
