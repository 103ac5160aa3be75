/*
 * One link of a filtrator chain: proceed runs the filtrator at index and hands it a new link for
 * index + 1.
 */
package com.tuya.smart.homepage.trigger.chain

/**
 * 真正消息调用链。
 */
class RealFiltratorChain constructor(private val filtrator: List<Filtrator>, private val index: Int) : Filtrator.Chain {
    private var calls = 0
    override fun proceed() {
        // Calling proceed past the last filtrator throws AssertionError.
        if (index >= this.filtrator.size) throw AssertionError()
        calls++
        val next: Filtrator.Chain = RealFiltratorChain(this.filtrator, this.index+1)
        val filtrator: Filtrator = this.filtrator.get(index)
        filtrator.filter(next)
    }
}
