/*
 * Base for logic blocks that take events from the SDK event bus. The block registers itself when
 * its lifecycle is created and unregisters on destroy, before the parent's destroy logic runs.
 */
package com.tuya.smart.homepage.common.block.base

import androidx.lifecycle.LifecycleOwner
import com.tuya.smart.homepage.api.BaseLogicBlock
import com.tuya.smart.homepage.api.log
import com.tuya.smart.sdk.TuyaSdk

abstract class BaseEventBusLogicBlock(lifecycleOwner: LifecycleOwner, blockName: String) : BaseLogicBlock(lifecycleOwner, blockName) {

    override fun onCreate(owner: LifecycleOwner) {
        log(this::class.java.name, "register")

        TuyaSdk.getEventBus().register(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        TuyaSdk.getEventBus().unregister(this)

        super.onDestroy(owner)
    }

}
