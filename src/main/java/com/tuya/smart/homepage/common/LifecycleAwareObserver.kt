/*
 * Wraps a data Observer so that it follows a LifecycleOwner. It registers itself on the owner's
 * lifecycle when built and, if onlyResume is set, forwards values only while the owner is resumed.
 * On destroy it detaches from the lifecycle and asks the home common logic service to drop it.
 */
package com.tuya.smart.homepage.common

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.tuya.smart.api.MicroContext
import com.tuya.smart.homepage.api.AbsHomeCommonLogicService
import com.tuya.smart.homepage.api.log
import com.tuya.smart.homepage.simple.SimpleLifecycleWrapper

internal class LifecycleAwareObserver<T>(
    private val blockName: String,
    private val observer: Observer<T>,
    private val lifecycleOwner: LifecycleOwner,
    private val onlyResume: Boolean
) :
    SimpleLifecycleWrapper(), Observer<T> {

    /**
     * Starts false, so with onlyResume set, values sent before the first onResume are discarded
     * rather than delivered later.
     */
    private var resumed = false

    init {
        lifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onResume(owner: LifecycleOwner) {
        resumed = true
    }

    override fun onPause(owner: LifecycleOwner) {
        resumed = false
    }

    /**
     * With onlyResume false every value passes; otherwise only values arriving between onResume
     * and onPause pass.
     */
    override fun onChanged(t: T) {
        if (!onlyResume || resumed) {
            observer.onChanged(t)
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        log("LifecycleAwareObserver", "owner destroy => try remove self")
        lifecycleOwner.lifecycle.removeObserver(this)
        MicroContext.findServiceByInterface<AbsHomeCommonLogicService>(AbsHomeCommonLogicService::class.java.name)
            ?.removeDataObserver(blockName, this)
    }

    /**
     * Equality goes by the wrapped observer, so list lookups such as contains and remove treat the
     * wrapper and the raw observer alike; hashCode agrees with this.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is LifecycleAwareObserver<*>) {
            other.observer == observer
        } else if (other is Observer<*>) {
            (other as Observer<T>) == observer
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return observer.hashCode()
    }


}
