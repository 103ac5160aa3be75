/*
 * Terminal filtrator that only logs the name of the lifecycle trigger. It never calls the chain it
 * is given, so any filtrator after it is skipped, and RealDispatcher places it last, after the
 * listener filtrators.
 */
package com.tuya.smart.homepage.trigger.chain

import com.tuya.smart.android.common.utils.L
import com.tuya.smart.homepage.trigger.api.enums.FragmentLifecycleEnum

/**
 * 调试使用。
 */
class EndChainLogFiltrator constructor(private val trigger: FragmentLifecycleEnum) : Filtrator {
    /**
     * Ignoring chain is what ends the walk before RealFiltratorChain can reach an index past the
     * end of the list.
     */
    override fun filter(chain: Filtrator.Chain?) {
        // Every listed trigger logs its own name, and other values log a fixed placeholder
        // message.
        when (trigger) {
            FragmentLifecycleEnum.ON_ATTACH -> L.d(TAG, "ON_ATTACH")
            FragmentLifecycleEnum.ON_CREATE -> L.d(TAG, "ON_CREATE")
            FragmentLifecycleEnum.ON_CREATE_VIEW -> L.d(TAG, "ON_CREATE_VIEW")
            FragmentLifecycleEnum.ON_VIEW_CREATED -> L.d(TAG, "ON_VIEW_CREATED")
            FragmentLifecycleEnum.ON_ACTIVITY_CREATED -> L.d(TAG, "ON_ACTIVITY_CREATED")
            FragmentLifecycleEnum.ON_START -> L.d(TAG, "ON_START")
            FragmentLifecycleEnum.ON_RESUME -> L.d(TAG, "ON_RESUME")
            FragmentLifecycleEnum.ON_PAUSE -> L.d(TAG, "ON_PAUSE")
            FragmentLifecycleEnum.ON_STOP -> L.d(TAG, "ON_STOP")
            FragmentLifecycleEnum.ON_DESTROY_VIEW -> L.d(TAG, "ON_DESTROY_VIEW")
            FragmentLifecycleEnum.ON_DESTROY -> L.d(TAG, "ON_DESTROY")
            FragmentLifecycleEnum.ON_DETACH -> L.d(TAG, "ON_DETACH")
            else -> L.d(TAG, " nothing")
        }
    }

    companion object {
        private const val TAG = "LogFiltrator"
    }
}
