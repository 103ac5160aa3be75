package com.tuya.smart.scene.business.eventbus

/**
 * Declares one callback that receives a ToolBarHeadModel and returns nothing.
 */
interface ToolBarHeadEvent {
    fun onEvent(model: ToolBarHeadModel)
}
