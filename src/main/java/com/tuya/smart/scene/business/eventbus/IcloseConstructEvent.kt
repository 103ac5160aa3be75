package com.tuya.smart.scene.business.eventbus

/**
 * Declares one callback that receives a CloseConstructModel instance and returns nothing.
 */
interface IcloseConstructEvent {
    fun onEvent(model: CloseConstructModel)
}
