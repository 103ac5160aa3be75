/*
 * Base for logic blocks. Each block is an EventHandler observing a lifecycle; handle runs the
 * block's run and reports whether the chain proceeds. When the owner is destroyed, the block
 * detaches from the lifecycle and from the home logic service.
 */
package com.tuya.smart.homepage.api

import android.os.Bundle
import android.os.Looper
import androidx.lifecycle.LifecycleOwner
import com.tuya.smart.api.MicroContext
import com.tuya.smart.homepage.simple.SimpleLifecycleWrapper

/**
 * Logic Block
 * 每个Block都是一个事件节点，随 LifecycleOwner 销毁时自动移除
 */
abstract class BaseLogicBlock(lifecycleOwner: LifecycleOwner, val blockName: String) : SimpleLifecycleWrapper(),
    EventHandler {

    /**
     * Construction off the main thread throws IllegalStateException. Registering as an observer
     * here lets onDestroy fire without a separate setup call.
     */
    init {
        if (Thread.currentThread() != Looper.getMainLooper().thread) {
            throw IllegalStateException("Block must be created on the main thread")
        }
        lifecycleOwner.lifecycle.addObserver(this)
    }

    /**
     * Returned by handle; false stops HandlerChain.execute before any later handler runs.
     */
    private var proceed: Boolean = true
    /**
     * The default is -1. HandlerChain places a higher value nearer the head.
     */
    private var priority: Int = -1

    fun setCustomBehavior(proceed: Boolean, priority: Int) {
        this.proceed = proceed
        this.priority = priority
    }

    /**
     * run always executes first; the result depends only on the stored proceed flag.
     */
    override fun handle(bundle: Bundle?): Boolean {
        run(bundle)
        return proceed
    }

    override fun priority(): Int {
        return priority
    }


    abstract fun run(bundle: Bundle?)


    override fun onDestroy(owner: LifecycleOwner) {
        log(
            "BaseLogicBlock", "owner destroy, " +
                    "remove self:${this::class.java.name}"
        )
        // If the service lookup fails, the cast yields null and only the lifecycle observer is
        // removed.
        owner.lifecycle.removeObserver(this)
        (MicroContext.findServiceByInterface(AbsHomeCommonLogicService::class.java.name) as? AbsHomeCommonLogicService)?.also {
            it.removeEventHandler(blockName,this)
        }
    }
}
