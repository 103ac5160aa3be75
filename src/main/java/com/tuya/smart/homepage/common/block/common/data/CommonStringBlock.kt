/*
 * Reads one string from the incoming Bundle under a fixed key and pushes it to this block's
 * observers.
 */
package com.tuya.smart.homepage.common.block.common.data

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import com.tuya.smart.homepage.common.block.base.ObservableBaseLogicBlock

class CommonStringBlock(
    lifecycleOwner: LifecycleOwner,
    blockName: String,
    private val key: String
) : ObservableBaseLogicBlock<String>(lifecycleOwner, blockName) {

    override fun run(data: Bundle?) {
        // A null bundle, a missing key or a null value all fall back to an empty string, so
        // observers never receive null.
        val value: String = data?.getString(key) ?: ""
        dispatchDataChange(value)
    }

}
