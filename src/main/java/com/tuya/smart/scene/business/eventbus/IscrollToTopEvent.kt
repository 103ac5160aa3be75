package com.tuya.smart.scene.business.eventbus

/**
 * Declares one callback that receives a ScrollToTopModel, which wraps a SceneType.
 */
interface IscrollToTopEvent {
    fun onEvent(model: ScrollToTopModel)
}
