/*
 * Filtrator that turns one fragment lifecycle trigger into the matching ILifecycleListener call
 * for the activity and fragment it was built with, then hands control to the rest of the chain.
 * Because the listener runs before proceed, filtrators earlier in the list see the event first.
 */
package com.tuya.smart.homepage.trigger.chain

import android.app.Activity
import androidx.fragment.app.Fragment
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.homepage.trigger.api.enums.FragmentLifecycleEnum
import com.tuya.smart.homepage.trigger.api.listener.ILifecycleListener

/**
 * 默认调用。
 */
class DefaultFiltrator constructor(private val activity: Activity, private val fragment: Fragment, private val listener: ILifecycleListener, private val trigger: FragmentLifecycleEnum) : Filtrator {
    override fun filter(chain: Filtrator.Chain?) {
        // Each listed trigger maps to exactly one listener method, and any other value only logs
        // and calls no listener.
        when (trigger) {
            FragmentLifecycleEnum.ON_ATTACH -> listener.onFragmentOnAttach(activity, fragment)
            FragmentLifecycleEnum.ON_CREATE -> listener.onFragmentOnCreate(activity, fragment)
            FragmentLifecycleEnum.ON_CREATE_VIEW -> listener.onFragmentOnCreateView(activity, fragment)
            FragmentLifecycleEnum.ON_VIEW_CREATED -> listener.onFragmentOnViewCreated(activity, fragment)
            FragmentLifecycleEnum.ON_ACTIVITY_CREATED -> listener.onFragmentOnActivityCreated(activity, fragment)
            FragmentLifecycleEnum.ON_START -> listener.onFragmentOnStart(activity, fragment)
            FragmentLifecycleEnum.ON_RESUME -> listener.onFragmentOnResume(activity, fragment)
            FragmentLifecycleEnum.ON_PAUSE -> listener.onFragmentOnPause(activity, fragment)
            FragmentLifecycleEnum.ON_STOP -> listener.onFragmentOnStop(activity, fragment)
            FragmentLifecycleEnum.ON_DESTROY_VIEW -> listener.onFragmentDestroyView(activity, fragment)
            FragmentLifecycleEnum.ON_DESTROY -> listener.onFragmentOnDestroy(activity, fragment)
            FragmentLifecycleEnum.ON_DETACH -> listener.onFragmentOnDetach(activity, fragment)
            else -> L.d(TAG, " do nothing")
        }
        // A null chain stops processing here, but RealFiltratorChain always passes a non-null next
        // link, so on that path the next filtrator always runs.
        if (chain != null) {
            chain.proceed()
        }
    }

    companion object {
        private const val TAG = "DefaultFiltrator"
    }
}
