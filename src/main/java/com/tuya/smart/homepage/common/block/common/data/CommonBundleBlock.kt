/*
 * Forwards the whole incoming Bundle, unchanged, to this block's observers.
 */
package com.tuya.smart.homepage.common.block.common.data

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import com.tuya.smart.homepage.common.block.base.ObservableBaseLogicBlock

class CommonBundleBlock(
    lifecycleOwner: LifecycleOwner,
    blockName: String
) : ObservableBaseLogicBlock<Bundle>(lifecycleOwner, blockName) {

    override fun run(data: Bundle?) {
        // Callers must pass a non-null bundle, because null throws here.
        dispatchDataChange(data!!)
    }

}
