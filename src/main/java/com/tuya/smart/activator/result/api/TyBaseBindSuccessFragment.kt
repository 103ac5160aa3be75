/*
 * Abstract fragment that a host page drives by calling clickComplete and by supplying a toolbar
 * state listener.
 */
package com.tuya.smart.activator.result.api

import androidx.fragment.app.Fragment

import com.tuya.smart.activator.result.api.interfaces.IToolbarStateListener

abstract class TyBaseBindSuccessFragment : Fragment() {

    abstract fun clickComplete()

    abstract fun setToolBarStateListener(listener: IToolbarStateListener)

}
