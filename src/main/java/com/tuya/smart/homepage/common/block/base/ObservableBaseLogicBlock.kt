/*
 * Base for logic blocks that publish typed results through a DataDispatcher, tagged with the
 * block's name. The dispatcher is set from outside and cleared on destroy; after that, dispatching
 * does nothing.
 */
package com.tuya.smart.homepage.common.block.base

import androidx.lifecycle.LifecycleOwner
import com.tuya.smart.homepage.api.BaseLogicBlock
import com.tuya.smart.homepage.common.DataDispatcher

abstract class ObservableBaseLogicBlock<T>(lifecycleOwner: LifecycleOwner, blockName: String) : BaseLogicBlock(lifecycleOwner, blockName) {

    var dispatcher: DataDispatcher? = null

    /**
     * 发送通知
     */
    fun dispatchDataChange(data: T) {
        dispatcher?.dispatch(blockName, data as Any)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)

        dispatcher = null
    }

}
