/*
 * Routes named events to chains of EventHandler objects and sends data pushed by logic blocks to
 * Observer lists keyed by block name. register and unregister keep one HandlerChain head per event
 * type, and fire runs that chain with an optional Bundle. Blocks registered here get this manager
 * as their dispatcher, so their dispatch calls reach observers added through addDataObserver. Each
 * map is guarded by locking on the map itself, and auto-start requests are passed to whichever
 * LogicContainer is attached.
 */
package com.tuya.smart.homepage.common

import android.os.Bundle
import androidx.lifecycle.Observer
import com.tuya.smart.homepage.api.EventHandler
import com.tuya.smart.homepage.api.log
import com.tuya.smart.homepage.common.block.base.ObservableBaseLogicBlock

class HomePageLogicManager : DataDispatcher {

    private val tag: String = "HomePageEventManager"

    /**
     * Event type to the head of its handler chain; every read and write of it happens while
     * holding this map's monitor.
     */
    private val handlerMap: HashMap<String, HandlerChain> by lazy { HashMap() }

    /**
     * Block name to the observers that dispatch notifies; duplicates are filtered by equals, so a
     * LifecycleAwareObserver counts as equal to the observer it wraps.
     */
    private val observerMap: HashMap<String, ArrayList<Observer<Any>>> by lazy { HashMap() }

    fun register(type: String, eventHandler: EventHandler) {
        synchronized(handlerMap) {
            // Giving the block this manager as dispatcher lets its data reach observers registered
            // through addDataObserver.
            if (eventHandler is ObservableBaseLogicBlock<*>) {
                eventHandler.dispatcher = this
            }
            val chain = handlerMap[type]
            if (chain != null) {
                // The head returned by add is stored back, so the map always holds whatever add
                // reports as the chain's start.
                handlerMap[type] = chain.add(eventHandler)
                chain.printChain(type)
            } else {
                handlerMap[type] = HandlerChain(eventHandler, null)
                log("HandlerChain", "add new handler for type $type")
            }
        }
    }

    fun unregister(type: String, eventHandler: EventHandler) {
        synchronized(handlerMap) {
            handlerMap[type]?.apply {
                // remove returns the remaining chain: null means the last handler is gone and the
                // type is dropped, a different head replaces the stored one, and the same head
                // needs no write.
                val temp = handlerMap[type]?.remove(eventHandler)
                if (temp == null) {
                    handlerMap.remove(type)
                } else if (temp != this) {
                    handlerMap[type] = temp
                }
            }

        }
    }

    fun <T> addDataObserver(type: String, observer: Observer<T>) {
        synchronized(observerMap) {
            // Unchecked cast: observers are stored untyped and dispatch passes any value, so
            // callers must use a block name whose data really is a T.
            val castObserver = observer as Observer<Any>
            observerMap[type]?.apply {
                // contains calls equals on the new observer, so a second wrapper around the same
                // observer is not added.
                if (!this.contains(castObserver)) {
                    add(castObserver)
                }
            } ?: observerMap.put(type, arrayListOf(castObserver))
        }
    }

    fun <T> removeDataObserver(type: String, observer: Observer<T>) {
        synchronized(observerMap) {
            val castObserver = observer as Observer<Any>
            // Removal also matches by equals; an emptied list stays in the map.
            observerMap[type]?.remove(castObserver)
        }
    }

    /**
     * The chain runs with the handler lock held, so register and unregister from other threads
     * wait until it finishes; an unknown type is ignored.
     */
    fun fire(type: String, args: Bundle? = null) {
        synchronized(handlerMap) {
            handlerMap[type]?.run {
                execute(args)
            }
        }

    }

    fun resume() {

    }

    fun destroy() {

    }


    private fun print() {
        log("HomePageLogicManager", "handler map size is ${handlerMap.size}")
        for ((k, v) in handlerMap.entries) {
            if (v.next == null) {
                log("HomePageLogicManager", "$k => ${v.eventHandler.javaClass.simpleName}")
            } else {
                val sb = StringBuilder()
                var c: HandlerChain? = v
                do {
                    sb.append(c?.eventHandler?.javaClass?.simpleName?.apply { }).append(" == ")
                    c = c?.next
                } while (c != null)
                log("HomePageLogicManager", "$k => $sb")
            }
        }
        log("HomePageLogicManager", "observer map size is ${observerMap.size}")
        for ((k, v) in observerMap.entries) {
            log("HomePageLogicManager", "$k => $v")
        }
    }

    /**
     * Observers run synchronously on the caller's thread with observerMap locked; a name with no
     * observers drops the data.
     */
    override fun dispatch(blockName: String, data: Any?) {
        synchronized(observerMap) {
            observerMap[blockName]?.forEach {
                (it as Observer<Any?>).onChanged(data)
            }
        }
    }

    /**
     * Set by attachContainer and cleared by detachContainer; while it is null the auto-start
     * methods below do nothing.
     */
    private var logicContainer: LogicContainer? = null

    fun attachContainer(lc:LogicContainer){
        logicContainer = lc
    }

    fun detachContainer() {
        logicContainer = null
    }

    /**
     * Each name is passed separately; calls made with no container attached are lost, not queued.
     */
    fun removeFromAutoStart(vararg names: String) {
        names.forEach {
            logicContainer?.removeFromAutoStart(it)
        }
    }

    fun addAutoStart(vararg names: String) {
        names.forEach {
            logicContainer?.addAutoStart(it)
        }
    }

}
