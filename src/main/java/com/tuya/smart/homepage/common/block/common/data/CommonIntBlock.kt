/*
 * Reads one int from the incoming Bundle under the given key and pushes it to this block's
 * observers.
 */
package com.tuya.smart.homepage.common.block.common.data

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import com.tuya.smart.homepage.common.block.base.ObservableBaseLogicBlock

class CommonIntBlock(
    lifecycleOwner: LifecycleOwner,
    blockName: String,
    private val key: String? = null
) : ObservableBaseLogicBlock<Int>(lifecycleOwner, blockName){

    override fun run(data: Bundle?) {
        // A null bundle, like a missing key, dispatches 0.
        dispatchDataChange(data?.getInt(key) ?: 0)
    }

}
