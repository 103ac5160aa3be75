/*
 * Forwards handler and logic registration, data observers, block execution and auto-start changes
 * to one lazily built HomePageLogicManager. Each home activity creation builds a
 * HomeCommonLogicContainer over that same manager, and the container attaches itself to it.
 * Observers tied to a LifecycleOwner are wrapped in LifecycleAwareObserver and registered on the
 * main thread.
 */
package com.tuya.smart.homepage.common

import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.tuya.smart.asynclib.schedulers.ThreadEnv
import com.tuya.smart.homepage.api.AbsHomeCommonLogicService
import com.tuya.smart.homepage.api.BaseLogicBlock
import com.tuya.smart.homepage.api.EventHandler

class HomeCommonServiceImpl : AbsHomeCommonLogicService() {

    private val tag = this::class.java.simpleName
    /**
     * One manager per service instance, shared by every container built below and every forwarding
     * call.
     */
    private val eventManager by lazy { HomePageLogicManager() }

    override fun onHomeActivityCreated(fragmentActivity: FragmentActivity) {
        // The result is not stored; its init block registers it as an observer of the activity's
        // lifecycle, which is how it keeps receiving callbacks.
        HomeCommonLogicContainer(
            fragmentActivity,
            eventManager
        )
    }

    override fun addEventHandler(type: String, handler: EventHandler) {
        eventManager.register(type, handler)
    }

    override fun addLogic(logic: BaseLogicBlock) {
        // Keyed by blockName, so executeBlock with that same name fires this logic.
        eventManager.register(logic.blockName, logic)
    }

    override fun removeEventHandler(type: String, handler: EventHandler) {
        eventManager.unregister(type, handler)
    }

    override fun <T> addDataObserver(blockName: String, observer: Observer<T>) {
        eventManager.addDataObserver(blockName, observer)
    }

    override fun <T> addDataObserver(
        blockName: String,
        observer: Observer<T>,
        lifecycleOwner: LifecycleOwner
    ) {
        // This overload always passes onlyResume as false.
        runOnMainThread(Runnable {
            eventManager.addDataObserver(
                blockName,
                LifecycleAwareObserver(blockName, observer, lifecycleOwner, false)
            )
        })
    }

    override fun <T> addDataObserver(
        blockName: String,
        observer: Observer<T>,
        lifecycleOwner: LifecycleOwner,
        onlyResume: Boolean
    ) {
        runOnMainThread(Runnable {
            eventManager.addDataObserver(
                blockName,
                LifecycleAwareObserver(blockName, observer, lifecycleOwner, onlyResume)
            )
        })
    }

    override fun <T> removeDataObserver(blockName: String, observer: Observer<T>) {
        eventManager.removeDataObserver(blockName, observer)
    }

    override fun executeBlock(blockName: String, bundle: Bundle?) {
        eventManager.fire(blockName, bundle)
    }

    override fun removeAutoStart(vararg name: String) {
        eventManager.removeFromAutoStart(*name)
    }

    override fun addAutoStart(vararg name: String) {
        eventManager.addAutoStart(*name)
    }

    private fun runOnMainThread(runnable: Runnable) {
        // On the main thread the registration is done before this returns; from any other thread
        // it is queued on the ThreadEnv UI executor and happens later.
        if (Thread.currentThread() == Looper.getMainLooper().thread) {
            runnable.run()
        } else {
            ThreadEnv.ui().execute(runnable)
        }
    }
}
