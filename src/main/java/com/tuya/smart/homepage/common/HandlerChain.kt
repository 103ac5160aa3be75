/*
 * Keeps EventHandlers in a singly linked list sorted by descending priority. add and remove return
 * the head, which may be a different node, so callers must keep the returned value. execute walks
 * from the head and stops once a handler returns false.
 */
package com.tuya.smart.homepage.common

import android.os.Bundle
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.homepage.api.EventHandler

class HandlerChain(val eventHandler: EventHandler, var next: HandlerChain? = null) {


    /**
     * Example: for chain 5→3, adding 7 returns a new head; adding 4 inserts it between 5 and 3 and
     * returns this. Because the comparison is strict, a handler with a priority equal to an
     * existing one goes after it.
     */
    fun add(handler: EventHandler): HandlerChain {
        checkNotSame(handler, eventHandler)
        if (handler.priority() > eventHandler.priority()) {
            val handlerChain = HandlerChain(handler, this)
            return handlerChain
        }
        addInternal(handler, this)
        return this
    }


    /**
     * Removing the head detaches it and returns the rest, or null if it was the only node.
     */
    fun remove(handler: EventHandler): HandlerChain? {
        if (handler == eventHandler) {
            val n = next
            next = null
            return n
        }
        removeInternal(handler,this)

        return this
    }


    /**
     * Because this is a do-while, the head always runs.
     */
    fun execute(bundle: Bundle?) {
        var proceed: Boolean
        var handlerChain: HandlerChain? = this
        do {
            proceed = handlerChain!!.eventHandler.handle(bundle)
            handlerChain = handlerChain.next
        } while (proceed && handlerChain != null)
    }

    fun printChain(type: String) {
        val builder = StringBuilder()
        builder.append("handler chain for type $type:\n")
        var chain: HandlerChain? = this
        do {
            builder.append("\t")
            builder.append(chain!!.eventHandler.javaClass.simpleName)
            builder.append(" => ${chain.eventHandler.priority()}")
            builder.append("\n")
            chain = chain.next
        } while (chain != null)
        L.d("HandlerChain", builder.toString())
    }

}

/**
 * Recursion depth grows with the number of nodes before the insertion point.
 */
internal fun addInternal(handler: EventHandler, chain: HandlerChain) {
    var next = chain.next
    if (null == next) {
        chain.next = HandlerChain(handler)
        return
    }
    checkNotSame(handler, next.eventHandler)
    if (handler.priority() > next.eventHandler.priority()) {
        val handlerChain = HandlerChain(handler, next)
        chain.next = handlerChain
    } else {
        addInternal(handler, next)
    }
}


/**
 * Unlinks only the first matching node after chain; if there is no match, nothing changes.
 */
internal fun removeInternal(node: EventHandler, chain: HandlerChain) {
    val next = chain.next
    if (null == next) {
        return
    }
    if (next.eventHandler == node) {
        chain.next = next.next
        next.next = null
    } else {
        return removeInternal(node, next)
    }
}

/**
 * Compares with ==, which is equals, so equal handlers count as duplicates.
 */
internal fun checkNotSame(handler: EventHandler, handler2: EventHandler) {
    if (handler == handler2) {
        throw IllegalStateException("handler ${handler::class.java.name} already added")
    }
}
