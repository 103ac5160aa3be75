/*
 * Abstract MicroService contract for home page logic. Callers register EventHandlers and logic
 * blocks under a block name, execute a block with an optional Bundle, and mark names for auto
 * start. They can also observe a block's data, optionally tied to a LifecycleOwner.
 */
package com.tuya.smart.homepage.api

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.tuya.smart.api.service.MicroService

abstract class AbsHomeCommonLogicService : MicroService(){
    abstract fun addEventHandler(type:String, handler: EventHandler)
    abstract fun removeEventHandler(type:String, handler: EventHandler)

    /**
     * The bundle defaults to null, so a block can be executed with no arguments.
     */
    abstract fun executeBlock(blockName: String, bundle: Bundle? = null)
    abstract fun addAutoStart(vararg name: String)
    abstract fun removeAutoStart(vararg name: String)

    abstract fun <T>addDataObserver(blockName: String, observer: Observer<T>)
    abstract fun <T>addDataObserver(blockName: String, observer: Observer<T>, lifecycleOwner: LifecycleOwner)
    /**
     * Adds an onlyResume flag to the lifecycle-bound overload.
     */
    abstract fun <T>addDataObserver(
        blockName: String,
        observer: Observer<T>,
        lifecycleOwner: LifecycleOwner,
        onlyResume: Boolean
    )
    abstract fun <T>removeDataObserver(blockName: String, observer: Observer<T>)

    /**
     * BaseLogicBlock.onDestroy finds this service and calls removeEventHandler(blockName, block),
     * which pairs with whatever registration this performs.
     */
    abstract  fun addLogic(logic: BaseLogicBlock)

    abstract fun onHomeActivityCreated(fragmentActivity: FragmentActivity)
}
