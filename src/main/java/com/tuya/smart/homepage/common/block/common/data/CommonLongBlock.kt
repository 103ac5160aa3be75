/*
 * Reads one long from the incoming Bundle under a fixed key and pushes it to this block's
 * observers.
 */
package com.tuya.smart.homepage.common.block.common.data

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import com.tuya.smart.homepage.common.block.base.ObservableBaseLogicBlock

class CommonLongBlock(
    lifecycleOwner: LifecycleOwner,
    blockName: String,
    private val key: String
) : ObservableBaseLogicBlock<Long>(lifecycleOwner, blockName) {

    override fun run(data: Bundle?) {
        // A null bundle, like a missing key, dispatches 0L.
        dispatchDataChange(data?.getLong(key) ?: 0L)
    }

}
